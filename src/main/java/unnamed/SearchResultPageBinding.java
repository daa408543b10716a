/*
 * Binds a search result page's empty-state TextView to two observables of a SearchHistoryState:
 * its text in slot 0 and its visibility in slot 1. The RecyclerView is exposed for the caller to
 * fill; nothing is bound to it here. The dirty-bit flow matches the hot-item row: setters and
 * field changes set bits and request a rebind. executeBindings takes the bits under the lock, and
 * then re-reads both values whenever any bit is set.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

/**
 * One page of the search result pager: the result list and, over it, the empty text with its text
 * and visibility from a SearchHistoryState. Dirty bits: 0x1 text or visible changed, 0x2 a new
 * state, 0x4 full rebind.
 */
public class SearchResultPageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The list carries no binding tag, so mapBindings finds it by id and puts it at index 2;
        // index 0 is the root and index 1 is the tagged empty text.
        sViewsWithIds.put(R.id.result_list, 2);
    }

    private final RelativeLayout rootLayout;
    private final TextView emptyText;
    public final RecyclerView resultList;
    private SearchHistoryState emptyView;
    private long dirtyFlags = -1L;

    public SearchResultPageBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the text and 1 for the visible flag.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyText = (TextView) bindings[1];
        this.emptyText.setTag(null);
        // The list is not cleared of its tag, because no expression binds to it.
        this.resultList = (RecyclerView) bindings[2];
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

    public void setEmptyView(SearchHistoryState emptyView) {
        this.emptyView = emptyView;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public SearchHistoryState getEmptyView() {
        return emptyView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Both slots set the same bit, since the text and the visibility are always re-read
        // together.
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Past this point the bits are not told apart; a flip of visible alone also re-sets the
        // text.
        if (dirtyFlags == 0) {
            return;
        }
        SearchHistoryState emptyView = this.emptyView;
        ObservableField<String> text = null;
        ObservableBoolean visible = null;
        if (emptyView != null) {
            text = emptyView.getText();
            visible = emptyView.getVisible();
        }
        // Registration moves both slots to the current state's fields; a null state unregisters
        // both.
        updateRegistration(0, text);
        updateRegistration(1, visible);
        TextViewBindingAdapter.setText(this.emptyText, text != null ? text.get() : null);
        // The empty text shows only when visible is present and true; a null state or a false
        // value gives GONE, which also frees its space in the layout.
        this.emptyText.setVisibility(visible != null && visible.get() ? View.VISIBLE : View.GONE);
    }
}
