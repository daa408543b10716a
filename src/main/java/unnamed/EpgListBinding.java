/*
 * Shows or hides an empty-state text based on an EpgController's item list. setViewModel, and
 * changes to the list registered under local id 0, set bits in mDirtyFlags. executeBindings then
 * reads the list size and makes emptyText visible only when the size is below 1. The container and
 * the RecyclerView are exposed as fields, but nothing is bound into them here.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.view.View;

import valtalio.mobile.R;

public class EpgListBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 2 and 3 to the container and the list view, which are found by id rather than
     * bound.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.epglist, 3);
    }
    // views
    public final android.widget.RelativeLayout containerLayout;
    public final android.support.v7.widget.RecyclerView epgList;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView emptyText;
    // variables
    private EpgController viewModel;

    public EpgListBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot: the item list under local id 0.
        super(bindingComponent, root, 1);
        // Four slots: the root at 0, emptyText at 1, then the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.containerLayout = (android.widget.RelativeLayout) bindings[2];
        this.epgList = (android.support.v7.widget.RecyclerView) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyText = (android.widget.TextView) bindings[1];
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 is inside the 0x7 mask in executeBindings(), so the empty text visibility is
     * recomputed on the next pass.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    public void setViewModel(EpgController viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 lies in mask 0x7, so the next pass reads and registers the new model's list.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId
    ) {
        switch (localFieldId) {
            case 0 :
                return onChangeEpgList((ObservableArrayList<Epg>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEpgList(ObservableArrayList<Epg> epgList, int fieldId) {
        // Only fieldId 0 marks the list bit; any other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means list changes made during the pass
            // start another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableArrayList<Epg> epgListGetItems = null;
        int emptyTextBooleanFalseEmptyTextAndroidViewViewGONEEmptyTextAndroidViewViewVISIBLE = 0;
        int epgListItemsSize = 0;
        boolean epgListItemsSize1 = false;
        EpgController viewModel = this.viewModel;

        // 0x7 covers all three request bits (list change, new model and invalidateAll), and every
        // one of them recomputes the same single value.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getItems()
                    epgListGetItems = viewModel.getItems();
                }
                // Moves local id 0 onto the list just read, so edits to that list come back
                // through onChangeEpgList.
                updateRegistration(0, epgListGetItems);


                // A null model or a null list leaves the size at 0. For example, with no model the
                // size is 0, 0 < 1 holds, and emptyText becomes VISIBLE.
                if (epgListGetItems != null) {
                    // read viewModel.getItems().size()
                    epgListItemsSize = epgListGetItems.size();
                }


                // read viewModel.getItems().size() < 1
                epgListItemsSize1 = (epgListItemsSize) < (1);
            if((dirtyFlags & 0x7L) != 0) {
                if(epgListItemsSize1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // the empty text is only shown while the list has no items
                emptyTextBooleanFalseEmptyTextAndroidViewViewGONEEmptyTextAndroidViewViewVISIBLE = ((epgListItemsSize1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.emptyText.setVisibility(emptyTextBooleanFalseEmptyTextAndroidViewViewGONEEmptyTextAndroidViewViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
