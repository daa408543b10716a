/*
 * Keeps a privilege cell in step with its VipProductViewModel. setViewModel() and changes to the
 * model's two observable fields set dirty bits, and executeBindings() redraws both views from
 * whichever model is current. The fields are registered again on each pass, so a new model's
 * fields replace the old ones.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One cell of the VIP privilege grid: the product icon (an address) and name of a
 * VipProductViewModel. Dirty bits: 0x1 icon or name changed, 0x2 a new model, 0x4 full rebind.
 */
public class ItemVipPrivilegeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    private final SimpleDraweeView iconView;
    private final TextView nameText;
    private VipProductViewModel viewModel;
    private long dirtyFlags = -1L;

    public ItemVipPrivilegeBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed slots: the icon field and the name field.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (SimpleDraweeView) bindings[1];
        this.iconView.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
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

    public void setViewModel(VipProductViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public VipProductViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the icon and slot 1 the name.
        if (fieldId == 0) {
            // Either slot sets the same bit, because every pass redraws the icon and the name
            // together.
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Any dirty bit leads to a full redraw; a pass is skipped only when nothing is pending.
        if (dirtyFlags == 0) {
            return;
        }
        VipProductViewModel viewModel = this.viewModel;
        ObservableField<String> icon = viewModel != null ? viewModel.getIcon() : null;
        ObservableField<String> name = viewModel != null ? viewModel.getName() : null;
        // Registering on each pass follows a model swap, and a null field drops that slot's old
        // registration.
        updateRegistration(0, icon);
        updateRegistration(1, name);
        String iconUrl = icon != null ? icon.get() : null;
        // A null or empty address clears the picture instead of keeping the one shown before.
        if (iconUrl != null && !iconUrl.isEmpty()) {
            this.iconView.setImageURI(iconUrl);
        } else {
            this.iconView.setImageURI((String) null);
        }
        // With no model or no name, the text is set to null, which empties the label.
        TextViewBindingAdapter.setText(this.nameText, name != null ? name.get() : null);
    }
}
