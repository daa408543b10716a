/*
 * Data binding for the title bar. The constructor maps the five views. Setters and observable
 * changes OR bits into dirtyFlags and request a rebind. executeBindings takes and clears the flags
 * under the lock, then writes every view from the model's current observables. A back click goes
 * through an OnClickListener with id 1 to _internalCallbackOnClick, which forwards it to the
 * model's onBackClick.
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
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of view_title, bound to a PageViewModel: back button (shown while the model's visible
 * is true), title, and on the right a subtitle with its colour (badgeCount) and click listener and
 * an icon. The binding's own visible shows or hides the subtitle. Dirty bits: 0x1 an observable of
 * the model, 0x2 a new model, 0x4 visible, 0x8 full rebind.
 */
public class ViewTitleBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout rootLayout;
    public final ImageView backButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView iconView;
    private final View.OnClickListener backClickListener;
    private PageViewModel viewModel;
    private Boolean visible;
    private long dirtyFlags = -1L;

    public ViewTitleBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the count of observables this binding can watch, the five model fields
        // registered in executeBindings.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (ImageView) bindings[1];
        this.backButton.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.iconView = (ImageView) bindings[4];
        this.iconView.setTag(null);
        setRootTag(root);
        // Id 1 is the sourceId that _internalCallbackOnClick receives. This is the only such
        // listener, so that method does not check the id.
        this.backClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment rather than an OR, because a full rebind covers every other
            // pending change.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setViewModel(PageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0-4 are the title, subtitle, badge count, icon and visible of the model.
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
        // The flags are copied and cleared under the lock, so a change arriving during binding
        // schedules a new pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Any nonzero flag rebinds every view; only bit 0x8 changes what is done.
        if (dirtyFlags == 0) {
            return;
        }
        PageViewModel viewModel = this.viewModel;
        ObservableField<String> title = null;
        ObservableField<String> subtitle = null;
        ObservableField<Integer> badgeCount = null;
        ObservableField<Drawable> icon = null;
        ObservableBoolean backVisible = null;
        View.OnClickListener clickListener = null;
        if (viewModel != null) {
            title = viewModel.getTitle();
            subtitle = viewModel.getSubtitle();
            badgeCount = viewModel.getBadgeCount();
            icon = viewModel.icon;
            backVisible = viewModel.visible;
            clickListener = viewModel.getClickListener();
        }
        // Registering each observable keeps this binding notified of its changes; a null
        // unregisters, which drops the old model's observables when the model is replaced.
        updateRegistration(0, title);
        updateRegistration(1, subtitle);
        updateRegistration(2, badgeCount);
        updateRegistration(3, icon);
        updateRegistration(4, backVisible);
        // A null model hides the back button and leaves the texts empty.
        this.backButton.setVisibility(backVisible != null && backVisible.get() ? View.VISIBLE : View.GONE);
        TextViewBindingAdapter.setText(this.titleText, title != null ? title.get() : null);
        TextViewBindingAdapter.setText(this.subtitleText, subtitle != null ? subtitle.get() : null);
        // A null colour leaves the subtitle's current colour; nothing resets it to a default.
        Integer color = badgeCount != null ? badgeCount.get() : null;
        if (color != null) {
            this.subtitleText.setTextColor(color);
        }
        // The subtitle and the icon share the model's click listener; a null model clears both.
        this.subtitleText.setOnClickListener(clickListener);
        // safeUnbox turns a null visible into false, so the subtitle stays hidden until
        // setVisible(true).
        this.subtitleText.setVisibility(safeUnbox(visible) ? View.VISIBLE : View.GONE);
        ImageViewBindingAdapter.setImageDrawable(this.iconView, icon != null ? icon.get() : null);
        this.iconView.setOnClickListener(clickListener);
        // The back listener never changes, so it is attached only on a full rebind from the
        // constructor or invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            this.backButton.setOnClickListener(this.backClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        PageViewModel viewModel = this.viewModel;
        // A click after the model is cleared does nothing.
        if (viewModel != null) {
            viewModel.onBackClick(callbackArg_0);
        }
    }
}
