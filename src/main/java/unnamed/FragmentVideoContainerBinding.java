/*
 * Keeps the video detail views in step with a PlayerControlViewModel. setViewModel and changes of
 * the model's observables mark dirty bits and ask for a rebind. executeBindings then reads the
 * title, favourite icon, danmaku flag and tab flag, registers for their changes and writes them to
 * the views. Clicks on favourite, download and danmaku reach _internalCallbackOnClick by their
 * source id and call the model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnofen.customview.nestedscrollview.NestedScrollView;

import valtalio.mobile.R;

/**
 * The detail area under the player, bound to a PlayerControlViewModel: title, favourite (icon and
 * toggle), download, danmaku toggle (selected while on), the ad banner frame and the detail tabs,
 * shown while tabsVisible is true, over their pager. Dirty bits: 0x1 an observable of the model,
 * 0x2 a new model, 0x4 full rebind.
 */
public class FragmentVideoContainerBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.ad_banner, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
    }

    private final LinearLayout rootLayout;
    private final TextView titleText;
    private final ImageView favoriteButton;
    private final TextView downloadButton;
    private final TextView danmuButton;
    public final TabLayout tabLayout;
    public final NestedScrollView scrollView;
    public final FrameLayout adBanner;
    public final ViewPager viewPager;
    private final View.OnClickListener favoriteClickListener;
    private final View.OnClickListener downloadClickListener;
    private final View.OnClickListener danmuClickListener;
    private PlayerControlViewModel viewModel;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll sets the full-rebind bit 0x4.
     */
    private long dirtyFlags = -1L;

    public FragmentVideoContainerBinding(DataBindingComponent bindingComponent, View root) {
        // Four observed field slots, 0 to 3, matching the updateRegistration calls in
        // executeBindings.
        super(bindingComponent, root, 4);
        // Nine views: 0 to 5 carry binding tags, which are cleared below; 6 to 8 (scroll view, ad
        // banner, pager) are found by the ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.favoriteButton = (ImageView) bindings[2];
        this.favoriteButton.setTag(null);
        this.downloadButton = (TextView) bindings[3];
        this.downloadButton.setTag(null);
        this.danmuButton = (TextView) bindings[4];
        this.danmuButton.setTag(null);
        this.tabLayout = (TabLayout) bindings[5];
        this.tabLayout.setTag(null);
        this.scrollView = (NestedScrollView) bindings[6];
        this.adBanner = (FrameLayout) bindings[7];
        this.viewPager = (ViewPager) bindings[8];
        setRootTag(root);
        // Source ids 1 to 3 here are the cases of the switch in _internalCallbackOnClick.
        this.favoriteClickListener = new OnClickListener(this, 1);
        this.downloadClickListener = new OnClickListener(this, 2);
        this.danmuClickListener = new OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * May be null; the views then show no title and no icon, an unselected danmaku button and
     * hidden tabs, and clicks do nothing.
     */
    public void setViewModel(PlayerControlViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0-3 are titleText, favoriteIcon, danmuEnabled and tabsVisible.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared under the lock, so a change arriving during binding sets bits
        // again for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        // The model is read once into a local, so every value in one pass comes from the same
        // model.
        PlayerControlViewModel viewModel = this.viewModel;
        ObservableField<String> title = viewModel != null ? viewModel.titleText : null;
        ObservableField<Drawable> favoriteIcon = viewModel != null ? viewModel.favoriteIcon : null;
        ObservableBoolean danmuEnabled = viewModel != null ? viewModel.danmuEnabled : null;
        ObservableBoolean tabsVisible = viewModel != null ? viewModel.tabsVisible : null;
        // Registration moves each slot to the current model's observable, so the new model's
        // changes reach onFieldChange and the old model's no longer do.
        updateRegistration(0, title);
        updateRegistration(1, favoriteIcon);
        updateRegistration(2, danmuEnabled);
        updateRegistration(3, tabsVisible);
        TextViewBindingAdapter.setText(this.titleText, title != null ? title.get() : null);
        ImageViewBindingAdapter.setImageDrawable(this.favoriteButton, favoriteIcon != null ? favoriteIcon.get() : null);
        this.danmuButton.setSelected(danmuEnabled != null && danmuEnabled.get());
        // GONE rather than INVISIBLE, so the hidden tabs take no space.
        this.tabLayout.setVisibility(tabsVisible != null && tabsVisible.get() ? View.VISIBLE : View.GONE);
        // The listeners never change, so they are set only on a full rebind, which the
        // constructor's invalidateAll always asks for.
        if ((dirtyFlags & 0x4L) != 0) {
            this.favoriteButton.setOnClickListener(this.favoriteClickListener);
            this.downloadButton.setOnClickListener(this.downloadClickListener);
            this.danmuButton.setOnClickListener(this.danmuClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // With no model, the click is dropped; source ids outside 1 to 3 also do nothing.
        PlayerControlViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.toggleFavorite();
                break;
            case 2:
                viewModel.openDownload();
                break;
            case 3:
                viewModel.toggleDanmu();
                break;
        }
    }
}
