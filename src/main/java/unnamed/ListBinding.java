/*
 * Lays out a container that includes the item_vip_list layout and passes its VipPayViewModel down
 * to the included VipItemBinding. Invalidation, pending checks and execution are all forwarded to
 * the included binding, so the pair behaves as a single binding. A new view model sets bit 0x2,
 * and the next executeBindings hands it to the child and then runs the child's own pending
 * bindings.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

public class ListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table has 2 entries: the layout at index 0 (the container) includes
        // item_vip_list, whose binding is stored at index 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(
            0, new String[] {"item_vip_list"},
            new int[] {1},
            new int[] {valtalio.mobile.R.layout.item_vip_list});
        sViewsWithIds = null;
    }
    
    public final VipItemBinding includedItem;
    private final android.widget.LinearLayout container;
    private VipPayViewModel viewModel;
    /**
     * Bit layout: 0x1 is a change reported by the included binding, 0x2 a new view model and 0x4 a
     * full invalidate.
     */
    private long dirtyFlags = -1L;

    public ListBinding(DataBindingComponent bindingComponent, android.view.View root) {
        // The single listener slot (0) watches the included binding itself.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.includedItem = (VipItemBinding) bindings[1];
        // Registers the child as contained, so the child's rebinds run through this binding's
        // executeBindingsOn call instead of on their own.
        setContainedBinding(this.includedItem);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        // Invalidating the child as well means a full refresh covers the included views too, not
        // just this container.
        includedItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, since it only runs from this binding's
        // executeBindings.
        if (includedItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(VipPayViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in the 0x6 mask, so the next pass pushes this view model into the child.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public VipPayViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the included binding, which is the only source this binding observes.
                return onChangeIncludedItem((VipItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedItem(VipItemBinding IncludedItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x1 is not part of the 0x6 mask, so a child change does not re-send the
                        // view model; it only triggers a pass that runs executeBindingsOn.
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The field is written through this.dirtyFlags because the local variable of the same
            // name hides it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VipPayViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x6L) != 0) {
            // Runs on invalidate (0x4) or a new view model (0x2); the child then marks its own
            // 0x40 bit and re-reads every field.
            includedItem.setViewModel(viewModel);
        }
        // Always runs, so child changes are applied even when this binding has no bits of its own
        // set.
        executeBindingsOn(includedItem);
    }
}
