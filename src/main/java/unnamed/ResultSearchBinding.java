/*
 * Binds result_search without setting any view property. The constructor maps the root and the two
 * recycler views, found by id, and marks the full-rebind bit. setHistoryModel stores the model and
 * marks its own bit. executeBindings just clears the bits, leaving the lists to whoever fills
 * them.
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
 * The pane of result_search, which SearchActivity fills with the search history and the hot
 * searches. Both lists are found by id; the history model binds neither.
 */
public class ResultSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 and 2 of the bindings array; slot 0 is the root, so three slots are mapped.
        sViewsWithIds.put(R.id.history_recycler, 1);
        sViewsWithIds.put(R.id.hot_recycler, 2);
    }

    private final LinearLayout rootLayout;
    public final RecyclerView historyRecycler;
    public final RecyclerView hotRecycler;
    private SearchHistoryViewModel historyModel;
    private long dirtyFlags = -1L;

    public ResultSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.historyRecycler = (RecyclerView) bindings[1];
        this.hotRecycler = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit; 0x1, set by setHistoryModel, marks a new model.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setHistoryModel(SearchHistoryViewModel historyModel) {
        this.historyModel = historyModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 17 is the generated id of the historyModel variable, so property listeners on this
        // binding hear of the change.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
