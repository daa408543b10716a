/*
 * Binds a tag row to a Boolean that shows or hides it, and to an EmptyStateModel whose observable
 * text and icon fill the label and the image. The bits are 0x1 for a label change, 0x2 for an icon
 * change, 0x4 for a new Boolean, 0x8 for a new item and 0x10 for a full refresh. SubListBinding
 * uses it as its included no-data row, calling setItem and setEnabled from its own executeBindings
 * and then running this binding's pass.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemTagBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout root;
    private final ImageView icon;
    private final TextView label;
    // variables
    private Boolean mEnabled;
    private EmptyStateModel mItem;

    public ItemTagBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 is the item's text field and 1 its icon field.
        super(bindingComponent, root, 2);
        // Three tagged views: 0 is the root, 1 the icon and 2 the label.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.label = (TextView) bindings[2];
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings(), so a full refresh updates
                // visibility, the icon and the label.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setEnabled(Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            // 0x4 is only in the visibility mask 0x14, so toggling it leaves the label and the
            // icon alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setItem(EmptyStateModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // 0x8 is in the label mask 0x19 and the icon mask 0x1a but not in 0x14, so a new item
            // leaves the visibility alone.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 1 match the updateRegistration(slot, value) calls in executeBindings() for
        // the label and the icon. Each handler sets its bit only for field id 0.
        switch (localFieldId) {
            case 0 :
                // This is an unchecked cast; slot 0 only ever holds the text field registered in
                // executeBindings.
                return onChangeLabel((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeIcon((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLabel(ObservableField<String> Label, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIcon(ObservableField<Drawable> Icon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock keeps changes made during this pass for
            // the next one.
            mDirtyFlags = 0;
        }
        // item.label
        ObservableField<String> itemLabel = null;
        // item.icon
        ObservableField<Drawable> itemIcon = null;
        // item.icon.get()
        Drawable itemIconGet = null;
        // item.label.get()
        String itemLabelGet = null;
        Boolean enabled = mEnabled;
        // enabled.get()
        boolean enabledGet = false;
        EmptyStateModel item = mItem;
        // enabled.get() ? View.VISIBLE : View.GONE
        int enabledGetViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x14L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag hides the row.
            enabledGet = ViewDataBinding.safeUnbox(enabled);
            if(enabledGet) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }

            enabledGetViewVISIBLEViewGONE = ((enabledGet) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x1b is the union of both masks. For example, a label change (0x1) passes here and 0x19
        // but fails 0x1a, so only the label is updated.
        if ((dirtyFlags & 0x1bL) != 0) {
                if ((dirtyFlags & 0x19L) != 0) {

                        if (item != null) {
                            itemLabel = item.getText();
                        }
                        // Registering here keeps slot 0 on the current item's text field after the
                        // item is replaced.
                        updateRegistration(0, itemLabel);

                        if (itemLabel != null) {
                            itemLabelGet = itemLabel.get();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (item != null) {
                            itemIcon = item.getIcon();
                        }
                        // Slot 1 follows the current item's icon field in the same way, so later
                        // set() calls on it set 0x2.
                        updateRegistration(1, itemIcon);

                        if (itemIcon != null) {
                            itemIconGet = itemIcon.get();
                        }
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.root.setVisibility(enabledGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // A null item or icon field passes a null drawable to the adapter.
            ImageViewBindingAdapter.setImageDrawable(this.icon, itemIconGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.label, itemLabelGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
