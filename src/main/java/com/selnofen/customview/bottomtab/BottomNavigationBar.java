/*
 * Builds a horizontal row of tabs from a list of BottomTabItem data and tracks which tab is
 * selected, so that only the newly and previously selected tabs are restyled on a change.
 * setBottomTabData replaces the data and calls buildTabViews. That method inflates one equally
 * weighted view per item, binds each in its unselected state and then selects tab 0. A click goes
 * through setCurrentTab and then notifies the OnTabSelectListener. The tab at index size/2 is
 * never made the selected tab, but clicks on it still reach the listener. Icons come either from a
 * local resource or from normal and selected URLs loaded through Fresco, with a locally cached
 * copy or a tinted resource as the placeholder and failure image.
 */
package com.selnofen.customview.bottomtab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BottomTabItem;
import unnamed.ImageCacheUtil;
import unnamed.LogUtil2;
import unnamed.ResourceUtil;

public class BottomNavigationBar extends LinearLayout {

    private final String TAG = "BottomNavigationBar";

    /**
     * Index of the tab that was selected before the last change, or -1 when there is none;
     * updateTabAt skips -1.
     */
    private int previousTab;
    /**
     * Index of the selected tab, -1 until buildTabViews selects one. Child view i always
     * corresponds to tabs.get(i), so this index addresses both the data and the view.
     */
    private int currentTab;

    private Context context;
    /**
     * Own list of the tab data: setBottomTabData copies the elements in, so adding to or removing
     * from the caller's list later is not seen here.
     */
    private List<BottomTabItem> tabs = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();

    private OnTabSelectListener tabSelectListener;

    public interface OnTabSelectListener {
        void onTabSelect(int tabIndex);
    }

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initOrientation();
    }

    private void initOrientation() {
        this.setOrientation(HORIZONTAL);
    }

    /**
     * 设置底部tab数据源
     *
     * @param list tab数据
     */
    public void setBottomTabData(List<BottomTabItem> list) {
        // A null or empty list is ignored, and the current tabs and selection stay in place.
        if (list == null || list.size() == 0) {
            return;
        }
        // Old views must be removed before rebuilding, because buildTabViews only appends and
        // addView inserts at the tab's index.
        this.tabViews.clear();
        this.removeAllViews();

        this.tabs.clear();
        this.tabs.addAll(list);
        this.buildTabViews();
    }

    /**
     * 构建tab View
     */
    public void buildTabViews() {
        for (int i = 0; i < this.tabs.size(); i++) {
            // Inflated without a parent; setupTabView adds it with width 0 and weight 1, so all
            // visible tabs share the width equally.
            View tabView = LayoutInflater.from(this.context).inflate(R.layout.view_bottom_tab, null);
            tabView.setTag(i);
            this.setupTabView(i, tabView);
            this.tabViews.add(tabView);
            // Hidden tabs are GONE, so they take no share of the width, but they keep their index
            // and child position.
            if (!this.tabs.get(i).isVisible()) {
                tabView.setVisibility(View.GONE);
            }
        }
        // Both indexes are reset so that setCurrentTab(0) is not skipped as a repeat and no stale
        // tab is restyled. With a single tab, index 0 is also the middle (1/2 = 0), so no tab ends
        // up selected.
        this.currentTab = -1;
        this.previousTab = -1;
        this.setCurrentTab(0);
    }

    /**
     * 装配一个tab
     *
     * @param index   索引
     * @param tabView 视图
     */
    private void setupTabView(int index, View tabView) {
        // Every tab starts in the unselected style; setCurrentTab applies the selected style
        // afterwards.
        bindTabName(tabView, tabs.get(index), false);
        bindTabIcon(tabView, tabs.get(index), false);
        // 设置监听事件
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in buildTabViews carries the tab index, so one listener body serves
                // every tab.
                int tagIndex = (int) v.getTag();
                // For a different tab, the selection changes first and then the listener fires. A
                // click on the middle tab also lands here: setCurrentTab ignores it, so the
                // selection stays put but the listener still receives its index (2 with five
                // tabs).
                if (currentTab != tagIndex) {
                    setCurrentTab(tagIndex);
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabSelect(tagIndex);
                    }
                } else if (tagIndex == (tabs.size() / 2)) {
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabSelect(tagIndex);
                    }
                }
            }
        });
        // Passing the index keeps the child order equal to the tab order, which getChildAt in
        // updateTabAt relies on.
        addView(tabView, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    public void setCurrentTab(int currentTab) {
        // The same index, an out-of-range index and the middle index all return without touching
        // state, so previousTab only changes on a real switch.
        if (this.currentTab == currentTab) {
            return;
        }
        if (currentTab < 0 || currentTab >= tabs.size()) {
            return;
        }
        // 中间的tab不作为选中项
        if (currentTab == (getBottomTabs().size() / 2)) {
            return;
        }
        // The old index is kept before it is overwritten, so that refreshTabs can put that tab
        // back into its unselected style.
        previousTab = this.currentTab;
        this.currentTab = currentTab;
        this.refreshTabs();
    }

    private void refreshTabs() {
        // Only the two affected tabs are rebound. When previousTab is -1, as right after a
        // rebuild, only the new tab is updated.
        this.updateTabAt(currentTab, true);
        this.updateTabAt(previousTab, false);
    }

    /**
     * Rebinds one tab's name and icon in the unselected style, for example after its item data
     * changed; the selected index is not consulted.
     */
    public void refreshTab(int tabIndex) {
        this.updateTabAt(tabIndex, false);
    }

    /**
     * 更新tab样式
     *
     * @param index        索引
     * @param isFromScroll 是否选中
     */
    private void updateTabAt(int index, boolean isFromScroll) {
        // -1 is the "no tab" marker held by currentTab and previousTab. Any other index must be in
        // range, or tabs.get throws.
        if (index != -1) {
            View tabView = getChildAt(index);
            BottomTabItem item = tabs.get(index);
            bindTabName(tabView, item, isFromScroll);
            bindTabIcon(tabView, item, isFromScroll);
        }
    }

    /**
     * 根据selectState为tab设置名称
     *
     * @param tabView       tab视图
     * @param item          tab数据bean
     * @param selectedState 是否选中
     */
    private void bindTabName(View tabView, BottomTabItem item, boolean selectedState) {
        TextView tabName = (TextView) tabView.findViewById(R.id.tab_item_name);
        tabName.setText(item.getName());
        // The colours are resource ids stored on the item, resolved through ResourceUtil on every
        // bind.
        tabName.setTextColor(selectedState ? ResourceUtil.getColorById(item.getSelectedColor()) : ResourceUtil.getColorById(item.getNormalColor()));
        if (item.isNameVisible()) {
            tabName.setVisibility(View.VISIBLE);
        } else {
            tabName.setVisibility(View.GONE);
        }
    }

    /**
     * 根据selectState为tab设置ICON
     *
     * @param tabView       tab视图
     * @param item          tab数据bean
     * @param selectedState 是否选中
     */
    private void bindTabIcon(View tabView, BottomTabItem item, boolean selectedState) {
        SimpleDraweeView tabIcon = (SimpleDraweeView) tabView.findViewById(R.id.tab_item_icon);
        // For local icons the selected state changes only the text colour, not the image. This
        // branch also sets the whole tab's visibility from item.isVisible().
        if (item.isLocalIcon()) {
            if (item.isVisible()) {
                tabIcon.setActualImageResource(item.getIconRes());
                tabView.setVisibility(View.VISIBLE);
            } else {
                tabView.setVisibility(View.GONE);
            }
        } else {
            // Remote icons need both URLs. If either one is empty, the tinted local resource is
            // shown and no network load happens.
            if (TextUtils.isEmpty(item.getNormalIconUrl()) || TextUtils.isEmpty(item.getSelectedIconUrl())) {
                setTabFallbackImage(tabIcon, item, selectedState);
            } else {
                loadTabImage(tabIcon, selectedState, item);
            }
        }
    }

    /**
     * 加载底部tab的图片
     *
     * @param tabIcon       tabView的tabIcon
     * @param selectedState tab是否选中
     * @param item          tab数据bean
     */
    private void loadTabImage(SimpleDraweeView tabIcon, boolean selectedState, BottomTabItem item) {
        // The URL is picked by state, so selecting a tab swaps in a different image.
        String tabImageUrl = selectedState ? item.getSelectedIconUrl() : item.getNormalIconUrl();
        boolean isInMemoryChache = isImageInMemoryCache(tabImageUrl);
        // On a memory cache hit, the existing hierarchy is kept and the image can show at once
        // without a placeholder.
        if (isInMemoryChache) {
            // 内存缓存中存在，直接加载
            tabIcon.setImageURI(tabImageUrl);
        } else {
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
            // Placeholder and failure images are stretched with FIT_XY to fill the icon view.
            builder.setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            // If ImageCacheUtil returns a local copy of this URL, it serves as both placeholder
            // and failure image, so the icon does not show empty while the network load runs.
            Drawable localDrawable = loadDrawable(tabImageUrl);
            GenericDraweeHierarchy hierarchy;
            if (localDrawable != null) {
                // 本地缓存中存在，作为占位图和失败图
                hierarchy = builder.setPlaceholderImage(localDrawable)
                        .setFailureImage(localDrawable)
                        .build();
            } else {
                // 本地缓存中没有对应图片
                if (item.getIconRes() == R.drawable.bottom_tab_default_bg) {//这里是特殊处理
                    // An item whose iconRes is the default background uses that resource untinted.
                    // Any other resource is tinted with the colour for the current state.
                    hierarchy = builder.setPlaceholderImage(R.drawable.bottom_tab_default_bg)
                            .setFailureImage(R.drawable.bottom_tab_default_bg)
                            .build();
                } else {//构造着色图片
                    Drawable drawable = getTabDrawable(item, selectedState);
                    hierarchy = builder.setPlaceholderImage(drawable)
                            .setFailureImage(drawable)
                            .build();
                }
            }
            // Every cache miss sets a new hierarchy, replacing the placeholder from any earlier
            // bind.
            tabIcon.setHierarchy(hierarchy);
            tabIcon.setImageURI(tabImageUrl);
            // Each cache miss hands the URL to ImageCacheUtil.saveImageToLocal, the counterpart of
            // the loadLocalImage call that loadDrawable uses for placeholders.
            prefetchImage(tabImageUrl);
        }
    }

    /**
     * Returns the item's icon resource wrapped by DrawableCompat and tinted with the selected or
     * normal colour. It returns null when the item or the resource is missing, and in loadTabImage
     * that null becomes the placeholder.
     */
    private Drawable getTabDrawable(BottomTabItem item, boolean selectedState) {
        if (item == null) {
            return null;
        }
        Drawable drawable = ResourceUtil.getDrawableById(item.getIconRes());
        if (drawable == null) {
            return null;
        }
        // Wrapping lets setTint work across the API levels covered by the support library.
        Drawable wrap = DrawableCompat.wrap(drawable);
        if (selectedState) {
            DrawableCompat.setTint(wrap, ResourceUtil.getColorById(item.getSelectedColor()));
        } else {
            DrawableCompat.setTint(wrap, ResourceUtil.getColorById(item.getNormalColor()));
        }
        return wrap;
    }

    /**
     * 设置tab的备用图片
     *
     * @param iconView      tabIcon
     * @param item          tabbean
     * @param selectedState 选中状态
     */
    private void setTabFallbackImage(ImageView iconView, BottomTabItem item, boolean selectedState) {
        if (iconView == null || item == null) {
            return;
        }

        // This is the same default-background exception as in loadTabImage: that resource is shown
        // without tint.
        if (item.getIconRes() == R.drawable.bottom_tab_default_bg) {//这个是特殊处理
            iconView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.bottom_tab_default_bg));
        } else {//构造着色图片
            Drawable drawable = getTabDrawable(item, selectedState);
            // If no drawable can be built, the view keeps whatever image it already showed.
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
            }
        }

    }

    /**
     * Replaces any earlier listener. Passing null stops notifications, since every call site
     * checks for null.
     */
    public void setOnTabChangeListener(OnTabSelectListener tabChangeListener) {
        this.tabSelectListener = tabChangeListener;
    }


    /**
     * 读取本地缓存的Drawable
     *
     * @param imageUrl 网络地址
     * @return 对应图片的Drawable
     */
    private Drawable loadDrawable(String imageUrl) {
        // An empty URL returns null, so no cache lookup is attempted.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        return ImageCacheUtil.loadLocalImage(getContext(), imageUrl);
    }


    /**
     * 预缓存图片
     *
     * @param imageUrl 网络地址
     */
    private void prefetchImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageCacheUtil.saveImageToLocal(imageUrl);
    }

    /**
     * 判断该图片是否存在内存缓存
     *
     * @param imageUrl 图片地址
     * @return 是否存在内存缓存
     */
    private boolean isImageInMemoryCache(String imageUrl) {
        // Checks only the decoded bitmap memory cache, not the disk cache. The URL is non-empty
        // here because bindTabIcon checked both URLs first.
        if (Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(imageUrl))) {
            LogUtil2.debug(TAG, imageUrl + "存在内存缓存中");
            return true;
        } else {
            LogUtil2.debug(TAG, imageUrl + "不存在内存缓存中");
            return false;
        }
    }

    /**
     * Returns the internal list itself; setCurrentTab uses its size to find the middle tab.
     */
    public List<BottomTabItem> getBottomTabs() {
        return tabs;
    }

}
