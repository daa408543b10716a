/*
 * Data binding class with no variables or observed fields: it maps the root layout and the
 * recycler view, and a rebind only clears its pending flag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import valtalio.mobile.R;

/**
 * Binding of fragment_ondemand_info: the detail list of an on-demand video, filled by
 * OnDemandFragment. It has no variables.
 */
public class FragmentOndemandInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    private final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    /**
     * Starts at -1, so hasPendingBindings is true before the first binding; invalidateAll then
     * sets it to 0x1.
     */
    private long dirtyFlags = -1L;

    public FragmentOndemandInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields: nothing in the layout is bound to an observable.
        super(bindingComponent, root, 0);
        // Two views are mapped: the root at 0, which has its tag cleared, and the recycler view at
        // 1, found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so no change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
