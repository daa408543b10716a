/*
 * Hides the whole recommend section when its ItemListHolder has no items. The model's items list
 * is registered under local id 0, and a list change or setViewModel sets a bit in mDirtyFlags.
 * executeBindings then re-reads the size and sets the root LinearLayout to GONE below 1 item and
 * to VISIBLE otherwise. The head, title and RecyclerView are only exposed as fields; nothing is
 * bound into them here.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.View;

import valtalio.mobile.R;

public class RecommendRecyclerBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 hold the head, title and list views, which are found by id; slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.head, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.recommend_recycler, 3);
    }
    // views
    public final android.widget.RelativeLayout headLayout;
    public final android.support.v7.widget.RecyclerView recommendRecycler;
    public final android.widget.TextView titleText;
    private final android.widget.LinearLayout rootLayout;
    // variables
    private ItemListHolder viewModel;

    public RecommendRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot: the items list.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.headLayout = (android.widget.RelativeLayout) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared; the other three views are reached through sViewsWithIds.
        this.rootLayout.setTag(null);
        this.recommendRecycler = (android.support.v7.widget.RecyclerView) bindings[3];
        this.titleText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 lies inside the 0x7 mask that executeBindings() tests, so the next pass recomputes
     * the root visibility even if nothing else changed.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit, including the one set by invalidateAll, has not
     * yet been consumed by executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(ItemListHolder viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 lies in mask 0x7, so the next pass reads items from the new model and moves
            // the list registration to it.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId
    ) {
        switch (localFieldId) {
            case 0 :
                return onChangeAdList((ObservableList<ContentItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAdList(ObservableList<ContentItem> adList, int fieldId) {
        // Only fieldId 0 marks bit 0x1 and schedules a rebind; other ids return false.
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the same lock the setters use keeps a change made during this pass
            // for the next one.
            mDirtyFlags = 0;
        }
        ObservableList<ContentItem> adListGetAdList = null;
        int rootLayoutBooleanFalseRootLayoutAndroidViewViewGONERootLayoutAndroidViewViewVISIBLE = 0;
        int rootLayoutAdListSize = 0;
        boolean rootLayoutAdListSize1 = false;
        ItemListHolder viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                // items is read directly as a field on each pass, not through a getter.
                if (viewModel != null) {
                    // read viewModel.items
                    adListGetAdList = viewModel.items;
                }
                // Moves local id 0 onto the list just read, so changes to it come back through
                // onChangeAdList.
                updateRegistration(0, adListGetAdList);


                // With no model or a null items list, the size stays 0, so 0 < 1 holds and the
                // root is hidden; with three items the root is VISIBLE.
                if (adListGetAdList != null) {
                    // read viewModel.items.size()
                    rootLayoutAdListSize = adListGetAdList.size();
                }


                // read viewModel.items.size() < 1
                rootLayoutAdListSize1 = (rootLayoutAdListSize) < (1);
            if((dirtyFlags & 0x7L) != 0) {
                if(rootLayoutAdListSize1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.items.size() < 1 ? GONE : VISIBLE
                rootLayoutBooleanFalseRootLayoutAndroidViewViewGONERootLayoutAndroidViewViewVISIBLE = ((rootLayoutAdListSize1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.rootLayout.setVisibility(rootLayoutBooleanFalseRootLayoutAndroidViewViewGONERootLayoutAndroidViewViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
