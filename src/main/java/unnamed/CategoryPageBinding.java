/*
 * Finds the seven views of a category page and exposes six of them as public fields: a header, a
 * title, a "next" button inside its own container, and two RecyclerViews. Calling code fills these
 * views itself. No variable or observable is bound, so the dirty-flag cycle only records that a
 * rebind was asked for. executeBindings clears that record and changes no view.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class CategoryPageBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;

    public final android.widget.ImageView nextButton;
    public final android.widget.RelativeLayout header;
    public final android.widget.LinearLayout layoutNext;

    private final android.widget.LinearLayout mboundView0;
    public final android.support.v7.widget.RecyclerView categoryList;
    public final android.support.v7.widget.RecyclerView channelList;
    public final android.widget.TextView title;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll replaces this with the
     * single bit 0x1.
     */
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is always
        // the root, so the ids take slots 1 to 6 and the array size passed below is 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(valtalio.mobile.R.id.header, 1);
        sViewsWithIds.put(valtalio.mobile.R.id.title, 2);
        sViewsWithIds.put(valtalio.mobile.R.id.layout_next, 3);
        sViewsWithIds.put(valtalio.mobile.R.id.btn_next, 4);
        sViewsWithIds.put(valtalio.mobile.R.id.recyclerView_category, 5);
        sViewsWithIds.put(valtalio.mobile.R.id.recyclerView_channel, 6);
    }

    public CategoryPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots are filled by walking the root's view tree. The casts below depend on each slot
        // holding the view type the layout declares for it.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // initialize views
        this.nextButton = (android.widget.ImageView) bindings[4];
        this.header = (android.widget.RelativeLayout) bindings[1];
        this.layoutNext = (android.widget.LinearLayout) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root view after mapBindings has located it. setRootTag then
        // attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.categoryList = (android.support.v7.widget.RecyclerView) bindings[5];
        this.channelList = (android.support.v7.widget.RecyclerView) bindings[6];
        this.title = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock. Nothing is bound, so there is nothing
            // more to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
