/*
 * Static helpers that set view properties from bound values: listeners, adapters, sizes,
 * visibility, animations and ad views. Each takes the target view first and the bound value
 * second; ButtonBarBinding calls setAnimatedVisibility directly. setHeight, setWidth and
 * setSizeFromArray read the view's current layout params, change the width or height, and set them
 * back, so they need a view that already has layout params.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.selnofen.customview.BatteryView;
import com.selnofen.customview.swipetoload.SwipeToLoadLayout;
import com.selnofen.data.bean.TTAdItem;

import valtalio.mobile.R;

public class ViewBindingAdapter {

    /**
     * Only NativeAd items are handled. A TTAdItem registers the view with its feed ad so that the
     * SDK's show and click callbacks reach the item; any other native ad reports a show at once.
     */
    public static void bindAdReport(View v, AdBase item) {
        if (item instanceof NativeAd) {
            if (item instanceof TTAdItem) {
                TTAdItem ttAdItem = (TTAdItem) item;
                // v is passed as both the container and the clickable view, so it must be a
                // ViewGroup for the cast.
                ttAdItem.getTTFeedAd().registerViewForInteraction((ViewGroup) v, v,
                        new TTFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTFeedAd ttFeedAd) {
                        ((TTAdItem) item).clickAd(view);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTFeedAd ttFeedAd) {

                    }

                    @Override
                    public void onAdShow(TTFeedAd ttFeedAd) {
                        ((TTAdItem) item).reportAdShown(v);
                    }
                });
            } else {
                ((NativeAd) item).reportAdShown(v);
            }
            // This is logged for every native ad, whichever branch ran. For a TTAdItem the view
            // has only been registered at this point, and the show is reported later in onAdShow.
            LogUtil2.debug("report", "reportAdShown ");
        }
    }

    /**
     * 播放入场/出场动画
     *
     * @param visible true: 入场
     */
    public static void setAnimatedVisibility(View target, Boolean visible) {
        // This only starts the animation; the caller sets the visibility afterwards, as
        // ButtonBarBinding does.
        if (visible) {
            target.startAnimation(AnimationUtils.loadAnimation(target.getContext(), R.anim.anim_bottom_in));
        } else {
            target.startAnimation(AnimationUtils.loadAnimation(target.getContext(), R.anim.anim_bottom_out));
        }
    }

    public static void setPanelLayout(RelativeLayout layout, boolean wrapContent, boolean threeColumn) {
        // Three-column panels are 50 dp tall and others 40 dp. The width either wraps the content
        // or fills the parent, with a 3 dp margin on every side.
        float dp = threeColumn ? 50 : 40;
        RelativeLayout.LayoutParams params;
        if (wrapContent) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(dp));
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(dp));
        }
        params.setMargins(ScreenUtil.dpToPx(3), ScreenUtil.dpToPx(3), ScreenUtil.dpToPx(3), ScreenUtil.dpToPx(3));
        layout.setLayoutParams(params);
    }

    public static void setProgressDrawable(ProgressBar bar, int id) {
        // id is a drawable resource id, and it is used as the indeterminate drawable, not the
        // progress one.
        bar.setIndeterminateDrawable(ResourceUtil.getDrawableById(id));
    }

    public static void setBackground(View view, int id) {
        view.setBackgroundResource(id);
    }

    public static void setOnLongClick(View view, View.OnLongClickListener listener) {
        view.setOnLongClickListener(listener);
    }

    public static void setOnTouch(View view, View.OnTouchListener listener) {
        view.setOnTouchListener(listener);
    }

    public static void setRefreshing(SwipeToLoadLayout view, boolean isRefreshing) {
        view.setRefreshing(isRefreshing);
    }

    public static void setOnEditorAction(EditText view, TextView.OnEditorActionListener listener) {
        view.setOnEditorActionListener(listener);
    }

    public static void addTextWatcher(EditText view, TextWatcher watcher) {
        view.addTextChangedListener(watcher);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public static void setEllipsize(TextView view, TextUtils.TruncateAt at) {
        // A null value leaves the current ellipsize setting unchanged.
        if (at != null) {
            view.setEllipsize(at);
        }
    }

    public static void setAdapter(RecyclerView view, ChannelNavAdapter adapter) {
        view.setAdapter(adapter);
    }

    public static void setPagerAdapter(ViewPager view, PagerAdapter adapter) {
        view.setAdapter(adapter);
    }

    public static void setLayoutManager(RecyclerView view, LinearLayoutManager manager) {
        view.setLayoutManager(manager);
    }

    public static void setColumnWidth(View view, int column) {
        int width = DeviceUtils.getScreenWidth(view.getContext());
        view.getLayoutParams();

        // More than five columns falls back to a wrap-content width. Otherwise each column gets an
        // equal share of the screen, for example 1080 px over 4 columns gives 270 px. The new
        // params replace the old ones, so any margins are dropped.
        if (column > 5) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(width / column, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public static void setAnimation(ImageView imageView, Animation animation) {
        imageView.setAnimation(animation);
    }

    public static void setSelectedState(View view, boolean selectState) {
        view.setSelected(selectState);
    }

    public static void setOnSeekBarChange(SeekBar seekBar, SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public static void setChildView(FrameLayout root, View child) {
        // A non-null child is added at full size and the frame is shown, while null hides the
        // frame. Earlier children are kept, so each call with a child adds another view.
        if (child != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            root.addView(child, params);
            root.setVisibility(View.VISIBLE);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    public static void bindNativeAd(ViewGroup root, NativeExpressADView ad) {
        if (ad != null) {
            try {
                // Earlier views are cleared so the container holds only this ad.
                if (root.getChildCount() > 0) {
                    root.removeAllViews();
                }
                ad.render();
                root.addView(ad);
                // The params come from adding the ad to the container and are cast to
                // MarginLayoutParams, so the container must produce margin params.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ad.getLayoutParams();
                // A negative 20 dp margin on the left, top and right extends the ad past the
                // container on those three sides, and the bottom margin stays 0.
                int margin = - ScreenUtil.dpToPx(root.getContext(), 20);
                marginLayoutParams.setMargins(margin, margin, margin, 0);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.info("ViewBindingAdapter", "add native express ad view error:" + e.getMessage());
            }
        }
    }

    public static void setHeightByRatio(View component, int ratio) {
        // This skips only when ratio is 0 and the view is GONE. Every other case resizes the view,
        // adding 25 dp of extra height.
        if (ratio != 0 || component.getVisibility() != View.GONE) {
            int extraHeight = ScreenUtil.dpToPx(component.getContext(), 25.0f);
            setSizeFromArray(component, ratio, extraHeight);
        }
    }

    private static void setSizeFromArray(View component, int ratioInt, int extraHeight) {
        ViewGroup.LayoutParams layoutParams = component.getLayoutParams();

        // The returned array holds the width at index 0 and the height at index 1, as read below.
        int[] sizeArray = ItemSizeUtils.getItemSizeWithExtraHeight(component.getContext(), ratioInt, extraHeight);

        layoutParams.width = sizeArray[0];
        layoutParams.height = sizeArray[1];

        component.setLayoutParams(layoutParams);
    }

    public static void setBatteryPower(BatteryView batteryView, int power, boolean isCharging) {
        batteryView.setPower(power, isCharging);
    }
}
