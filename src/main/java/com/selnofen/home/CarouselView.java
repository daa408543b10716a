/*
 * Auto-scrolling banner of ads and content items on a ViewPager. When there are several items, the
 * adapter wraps them with a copy of the last item in front and a copy of the first at the end, so
 * paging can loop. Auto-scroll runs only while the view is attached, the parent is resumed and the
 * parent is visible. Each of the three callbacks checks the other two before it starts scrolling,
 * and losing any one of them stops it. Selecting a page updates the dot indicators and reports
 * content exposure. When scrolling stops on a copy page, the pager jumps to the real page without
 * animation. A click dispatches on the type of the bound item.
 */
package com.selnofen.home;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnofen.data.bean.BaiduAdItem;
import com.selnofen.data.bean.GdtAdItem;

import valtalio.mobile.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AdBase;
import unnamed.ContentItem;
import unnamed.ScreenUtil;
import unnamed.EventTracker;
import unnamed.LinkItem;
import unnamed.LogUtil2;
import unnamed.MenuFeedItem;
import unnamed.NativeAd;
import unnamed.PlayLauncher;
import unnamed.ProgramItem;
import unnamed.RatedVideoItem;
import unnamed.ScaledScroller;
import unnamed.SchemeHandler;
import unnamed.ViewRecyclingPagerAdapter;

public class CarouselView extends FrameLayout {
    /**
     * Delay in milliseconds between automatic page turns, used unless setInterval changes it.
     */
    public static final int DEFAULT_INTERVAL = 1500;
    /**
     * The instance's toString keeps log lines from several carousels apart, and it also prefixes
     * the adapter's log tag.
     */
    private final String logTag = this.toString();

    private ViewPager viewPager;
    private Handler handler = new Handler();
    private List<View> indicators = new ArrayList<>();
    /**
     * Adapter position of the page shown. While looping it ranges from 1 to n+1 for n items. The
     * auto-scroll runnable advances it, and it is resynced when scrolling goes idle.
     */
    private int currentPage;
    private long interval = DEFAULT_INTERVAL;
    private LinearLayout indicatorLayout;


    /**
     * Edge length of an indicator dot in dp. The selected dot is 3 dp larger, and every dot has a
     * left margin of twice this value.
     */
    private int dotSize = 3;
    /**
     * True while a page turn is pending on the handler. It keeps startAutoScroll from posting the
     * runnable twice.
     */
    private boolean autoScrolling;

    /**
     * These are the three display conditions that must all hold before auto-scroll starts. Each
     * one is set by its own callback.
     */
    private boolean parentResumed = false;
    private boolean parentVisible = false;
    private boolean attached = false;

    private Context context;
    /**
     * Source name copied into the adapter in init and put into exposure reports. It stays null
     * unless the constructor below supplies it.
     */
    private String position;

    public CarouselView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Only this constructor sets position before init, so only here does the adapter receive a
     * source name.
     */
    public CarouselView(Context context, String position) {
        super(context);
        this.context = context;
        this.position = position;
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // A single item never reaches setCurrentItem in setData, so its exposure is reported here
        // once the carousel becomes shown.
        if (parentResumed && parentVisible) {
            startAutoScroll();
            ArrayList<AdBase> data = adapter.getData();
            if (data != null && data.size() == 1) {
                reportExposure(0, data.get(0));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Stopping on detach removes the pending callback, so no page turns run while the view is
        // off-window.
        stopAutoScroll();
    }

    private CarouselAdapter adapter;
    private ScaledScroller scroller;

    private void init() {
        setPadding(0, 0, 0, ScreenUtil.dpToPx(context, 10));
        setBackgroundColor(0xfff2f2f2);
        View view = LayoutInflater.from(context).inflate(R.layout.carousel_layout, this, true);
        viewPager = (ViewPager) view.findViewById(R.id.vp);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setOnTouchListener(touchListener);
        adapter = new CarouselAdapter(getContext());
        adapter.sourceName = position;
        viewPager.setAdapter(adapter);
        adapter.setTag(logTag + "/Adapter");
        // If either private field lookup fails, the exception is only printed and scroller stays
        // null. setAutoScrollDurationFactor and the runnable both handle that case and fall back
        // to the pager's default duration.
        try {
            // 替换ViewPager内部的Scroller，以便调整自动翻页的动画时长
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            // The static interpolator is read with a null receiver and reused, so the replacement
            // keeps the pager's easing.
            scroller = new ScaledScroller(context, (Interpolator) interpolatorField.get(null));
            scrollerField.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_layout);
    }

    private void addIndicators() {
        // Subtracting the two copy pages gives one dot per real item. For example, 4 items make a
        // count of 6 and 4 dots. This is called only when there are at least 2 items.
        int count = adapter.getCount() - 2;
        for (int i = 0; i < count; i++) {
            View indicator = new View(context);
            indicator.setBackgroundResource(R.drawable.carousel_dot);

            int padding = ScreenUtil.dpToPx(context, dotSize);

            int size;
            // The first dot starts selected because setData moves to adapter position 1, the first
            // real item.
            if (i == 0) {
                size = ScreenUtil.dpToPx(context, dotSize) + ScreenUtil.dpToPx(context, 3);
                indicator.setSelected(true);
            } else {
                size = ScreenUtil.dpToPx(context, dotSize);
                indicator.setSelected(false);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(padding * 2, 0, 0, 0);
            indicatorLayout.addView(indicator, params);
            indicators.add(indicator);
        }
    }

    /**
     * Marks a dot selected and enlarges it to dotSize + 3 dp. New layout params are set so the
     * size change takes effect.
     */
    private void selectDot(int i) {
        View imageView = indicators.get(i);
        imageView.setSelected(true);
        int size = ScreenUtil.dpToPx(context, dotSize);
        int size2 = ScreenUtil.dpToPx(context, dotSize) + ScreenUtil.dpToPx(context, 3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size2, size2);
        params.setMargins(size * 2, 0, 0, 0);
        imageView.setLayoutParams(params);
    }

    /**
     * Returns a dot to its base size of dotSize dp, keeping the same left margin.
     */
    private void deselectDot(int i) {
        View imageView = indicators.get(i);
        imageView.setSelected(false);
        int size = ScreenUtil.dpToPx(context, dotSize);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size * 2, 0, 0, 0);
        imageView.setLayoutParams(params);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Scales the animation duration of the replaced scroller. It has no effect when the reflection
     * in init failed.
     */
    public void setAutoScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.setDurationScale(factor);
        }
    }

    public void startAutoScroll() {
        // More than 3 pages means at least 2 real items, since 2 items give 4 pages. One item
        // gives a count of 1 and never scrolls.
        if (!autoScrolling && adapter.getCount() > 3) {
            handler.postDelayed(autoScrollRunnable, interval);
            autoScrolling = true;
        }
    }

    public void stopAutoScroll() {
        // Checking the flag first makes repeated calls harmless. removeCallbacks drops the page
        // turn already queued.
        if (autoScrolling) {
            handler.removeCallbacks(autoScrollRunnable);
            autoScrolling = false;
        }
    }

    /**
     * Receives the hosting page's visibility. Becoming visible starts scrolling, and reports a
     * lone item's exposure, only if the view is also attached and the parent resumed.
     */
    public void setParentUserVisibleHint(boolean visibleHint) {
        if (visibleHint) {
            parentVisible = true;
            if (attached && parentResumed) {
                startAutoScroll();
                ArrayList<AdBase> data = adapter.getData();
                if (data != null && data.size() == 1) {
                    reportExposure(0, data.get(0));
                }
            }
        } else {
            parentVisible = false;
            stopAutoScroll();
        }
    }

    /**
     * Mirrors setParentUserVisibleHint for the parent's resume state. A pause always stops
     * scrolling.
     */
    public void setParentResume(boolean parentResumed) {
        this.parentResumed = parentResumed;
        if (parentResumed) {
            if (attached && parentVisible) {
                startAutoScroll();
                ArrayList<AdBase> data = adapter.getData();
                if (data != null && data.size() == 1) {
                    reportExposure(0, data.get(0));
                }
            }
        } else {
            stopAutoScroll();
        }
    }

    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Steps through positions 1..n+1 for n real items, since the count is n+2. For
            // example, with n = 3 the value 1 becomes 2, 2 becomes 3, 3 becomes 4, and 4 wraps to
            // 1. Position n+1 is the copy of the first item, so the loop animates onto it and then
            // returns to the real first item.
            currentPage = currentPage % (adapter.getCount() - 2 + 1) + 1;
            // The wrap to 1 jumps without animation and reposts at once, so the next visible turn
            // is not delayed by an unseen jump.
            if (currentPage == 1) {
                viewPager.setCurrentItem(currentPage, false);
                handler.post(autoScrollRunnable);
            } else {
                viewPager.setCurrentItem(currentPage);
                // Adding the last scroll duration makes the interval run from the end of the
                // animation instead of its start.
                handler.postDelayed(autoScrollRunnable, interval + (scroller != null ? scroller.getDuration() : 0));
            }
        }
    };

    /**
     * Returning false from the touch listener lets the ViewPager handle the swipe.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch pauses auto-scroll and lifting the finger or a cancelled gesture resumes it.
            // Returning false lets the ViewPager still handle the swipe.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                stopAutoScroll();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                startAutoScroll();
            }
            return false;
        }
    };

    public void setData(ArrayList<AdBase> data) {
        adapter.setData(data);
        // Scrolling is stopped before the dots are rebuilt, so the runnable never turns pages
        // using the old count. Null or empty data and a single item get no dots, and the pager
        // stays at position 0.
        stopAutoScroll();
        indicators.clear();
        indicatorLayout.removeAllViews();
        int count = data == null ? 0 : data.size();
        if (count > 1) {
            addIndicators();
            // Position 1 is the first real item; position 0 is the leading copy of the last item.
            viewPager.setCurrentItem(1);
            currentPage = 1;
            // Scrolling restarts only if all three display conditions still hold.
            if (attached & parentResumed & parentVisible) {
                startAutoScroll();
            }
        }
    }

    /**
     * Only ContentItem entries are reported; ads and link items are skipped. The pid is 1-based,
     * so data index 0 is sent as pid 1.
     */
    private void reportExposure(int position, AdBase item) {
        if (item instanceof ContentItem) {
            ContentItem focusItem = (ContentItem) item;
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("position", this.position);
            dataMap.put("pid", String.valueOf(position + 1));
            dataMap.put("focusName", focusItem.getTitleText());
            dataMap.put("focusType", String.valueOf(focusItem.getContentType()));
            dataMap.put("focusRecommend", String.valueOf(focusItem.getRecommend()));
            dataMap.put("focusImage", focusItem.getImage());
            EventTracker.onEvent(context, "con_recommendexposure", dataMap);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            int dataPosition;
            boolean needReport = false;
            // The trailing copy at n+1 lights the first dot, and the leading copy at 0 lights the
            // last dot. Neither reports exposure, because the idle jump then selects the real
            // page, and that selection reports it.
            if (position == indicators.size() + 1) {
                selectDot(0);
                for (int i = 1; i < indicators.size(); i++) {
                    deselectDot(i);
                }
                dataPosition = 0;

            } else if (position == 0) {
                selectDot(indicators.size() - 1);
                for (int i = 0; i < indicators.size() - 1; i++) {
                    deselectDot(i);
                }
                dataPosition = indicators.size() - 1;

            } else {
                // Real pages 1..n map to dot and data index position - 1. For example, position 2
                // lights dot 1.
                for (int i = 0; i < indicators.size(); i++) {
                    if (i == position - 1) {
                        selectDot(i);
                    } else {
                        deselectDot(i);
                    }
                }
                dataPosition = position - 1;
                needReport = true;
            }
            LogUtil2.info(logTag, "[onPageSelected] position:" + position + ", dataPosition:" + dataPosition);
            if (needReport) {
                // Data is non-null here because pages exist only when the adapter holds at least
                // one item.
                AdBase item = adapter.getData().get(dataPosition);
                reportExposure(dataPosition, item);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The copy-page jumps apply only with at least 2 real items, since a single item has
            // no copy pages.
            int count = adapter.getCount() - 2;
            if (count < 2) return;
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // 停在首尾的占位页时，无动画跳到对应的真实页
                    if (viewPager.getCurrentItem() == 0) {
                        LogUtil2.info(logTag, "[onPageScrollStateChanged] switch to count");
                        // Position 0 copies the last item, whose real page is count. For example,
                        // with 3 items, 0 jumps to 3 and 4 jumps to 1.
                        viewPager.setCurrentItem(count, false);
                    } else if (viewPager.getCurrentItem() == count + 1) {
                        LogUtil2.info(logTag, "[onPageScrollStateChanged] switch to 1");
                        viewPager.setCurrentItem(1, false);
                    }
                    // Resyncing after every idle state makes the next auto step continue from
                    // wherever a swipe left the pager.
                    currentPage = viewPager.getCurrentItem();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps adapter positions onto the data list and binds each page by item type. Page views are
     * recycled through ViewRecyclingPagerAdapter, with a ViewHolder kept in the view tag.
     */
    public class CarouselAdapter extends ViewRecyclingPagerAdapter {

        /**
         * Prefix of the play source string. A click appends -carousel to it.
         */
        public String sourceName;
        private String tag = "CarouselView.Adapter";
        private Context context;
        private ArrayList<AdBase> data;

        public CarouselAdapter(Context context) {
            LogUtil2.info(tag, "CarouselView.Adapter()");
            this.context = context;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public int getCount() {
            // Returns 0 for null or empty data, 1 for a single item, and n+2 for n > 1 items to
            // make room for the two copy pages.
            int size = 0;
            if (data != null) {
                if (data.size() == 1) {
                    size = 1;
                } else if (data.size() > 1) {
                    size = 2 + data.size();
                }

            }
            return size;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            LogUtil2.info(tag, "[CarouselViewAdapter/getView] position:" + position);
            // With one item every position reads index 0. With n > 1, position 0 maps to n-1, n+1
            // maps to 0, and the rest map to position-1. For example, n = 3 gives 0→2, 1→0, 2→1,
            // 3→2 and 4→0.
            int dataPosition = 0;
            if (data.size() > 1) {
                if (position == 0) dataPosition = data.size() - 1;
                else if (position == data.size() + 1) dataPosition = 0;
                else dataPosition = position - 1;
            }

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_carousel_view, container, false);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv);
                // The image and the title share one listener. It reads the bound item back from
                // the tag_second tag that the bind methods set.
                holder.image.setOnClickListener(clickListener);
                holder.title = (TextView) convertView.findViewById(R.id.tv);
                holder.title.setOnClickListener(clickListener);
                holder.adMark = (TextView) convertView.findViewById(R.id.ad_corner_mark);
                holder.adLogo = (ImageView) convertView.findViewById(R.id.ad_logo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AdBase item = data.get(dataPosition);
            if (item instanceof ContentItem) {
                bindFocusItem((ContentItem) item, holder, dataPosition);
            } else if (item instanceof NativeAd) {
                NativeAd ad = (NativeAd) item;
                bindAdItem(ad, holder, dataPosition);
                // The ad's shown report is sent each time this page is bound, and that includes
                // copy pages and recycled views.
                ad.reportAdShown(convertView);
            } else if (item instanceof LinkItem) {
                bindTitleItem((LinkItem) item, holder, dataPosition);
            }
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so setData rebinds the visible pages.
            return POSITION_NONE;
        }

        public void setData(ArrayList<AdBase> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public ArrayList<AdBase> getData() {
            return data;
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view that no bind method has tagged ignores clicks.
                Object second = v.getTag(R.id.tag_second);
                if (second == null) {
                    return;
                }
                AdBase item = (AdBase) second;
                // RatedVideoItem and ProgramItem are played as shows by content id and type, with
                // the source name suffixed by -carousel.
                if (item instanceof RatedVideoItem || item instanceof ProgramItem) {
                    ContentItem contentItem = (ContentItem) item;
                    PlayLauncher.playShow(context, contentItem.getContentId(), contentItem.getContentType(), sourceName + "-carousel", 0);
                } else if (item instanceof MenuFeedItem) {
                    MenuFeedItem linkItem = (MenuFeedItem) item;
                    PlayLauncher.playVideoById(context, linkItem.getVideoId());
                } else if (item instanceof NativeAd) {
                    NativeAd nativeAd = (NativeAd) item;
                    nativeAd.clickAd(v);
                } else if (item instanceof LinkItem) {
                    LinkItem linkItem = (LinkItem) item;
                    SchemeHandler.handleUri(linkItem.getUrl());
                }
            }
        };

        class ViewHolder {
            SimpleDraweeView image;
            TextView title;
            TextView adMark;
            ImageView adLogo;

            private ViewHolder() {
            }
        }
    }

    /**
     * Shows the title unless it is empty or the literal text "null", then loads the image.
     * Position and item are stored in tags for the click listener. Ad marks are hidden so a
     * recycled ad page does not keep them.
     */
    private void bindFocusItem(ContentItem focusItem, CarouselAdapter.ViewHolder holder, int position) {
        if (!TextUtils.isEmpty(focusItem.getTitleText()) && !"null".equals(focusItem.getTitleText())) {
            holder.title.setText(focusItem.getTitleText());
        } else {
            holder.title.setText(null);
        }
        holder.image.setImageURI(focusItem.getImage());
        holder.image.setTag(R.id.tag_first, position);
        holder.image.setTag(R.id.tag_second, focusItem);

        holder.title.setTag(R.id.tag_first, position);
        holder.title.setTag(R.id.tag_second, focusItem);

        holder.adMark.setVisibility(View.GONE);
        holder.adLogo.setVisibility(View.GONE);
    }

    private void bindAdItem(NativeAd nativeAd, CarouselAdapter.ViewHolder holder, int position) {
        if (!TextUtils.isEmpty(nativeAd.getTitle()) && !"null".equals(nativeAd.getTitle())) {
            holder.title.setText(nativeAd.getTitle());
        } else {
            holder.title.setText(null);
        }
        holder.image.setImageURI(nativeAd.getImage());
        holder.image.setTag(R.id.tag_first, position);
        holder.image.setTag(R.id.tag_second, nativeAd);

        holder.title.setTag(R.id.tag_first, position);
        holder.title.setTag(R.id.tag_second, nativeAd);

        // The ad mark is always shown for ads.
        holder.adMark.setVisibility(View.VISIBLE);

        // A network logo is shown only for GdtAdItem and BaiduAdItem, each with its own drawable.
        if (nativeAd instanceof GdtAdItem) {
            holder.adLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.gdt_logo));
            holder.adLogo.setVisibility(View.VISIBLE);
        } else if (nativeAd instanceof BaiduAdItem) {
            holder.adLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.baidu_logo));
            holder.adLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds a link item the same way as a content item, with both ad marks hidden.
     */
    private void bindTitleItem(LinkItem linkItem, CarouselAdapter.ViewHolder holder, int position) {
        if (!TextUtils.isEmpty(linkItem.getTitle()) && !"null".equals(linkItem.getTitle())) {
            holder.title.setText(linkItem.getTitle());
        } else {
            holder.title.setText(null);
        }
        holder.image.setImageURI(linkItem.getImage());
        holder.image.setTag(R.id.tag_first, position);
        holder.image.setTag(R.id.tag_second, linkItem);

        holder.title.setTag(R.id.tag_first, position);
        holder.title.setTag(R.id.tag_second, linkItem);

        holder.adMark.setVisibility(View.GONE);
        holder.adLogo.setVisibility(View.GONE);
    }
}
