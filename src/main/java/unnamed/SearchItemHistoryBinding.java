/*
 * Binds a row's text to the model's observable keyword and routes taps to the model. setViewModel
 * and keyword changes mark dirty bits. executeBindings rebinds the text on any bit, registering
 * the keyword field again so that later changes reach onFieldChange, and it installs the two
 * listeners only on a full rebind. Both listeners read the model when the event happens, so a
 * model set later still receives the clicks.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One search history row: the keyword of a HistoryItemViewModel; a click and a long click go to
 * the model. Dirty bits: 0x1 keyword changed, 0x2 a new model, 0x4 full rebind.
 */
public class SearchItemHistoryBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final LinearLayout root;
    private final TextView keywordText;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            HistoryItemViewModel viewModel = SearchItemHistoryBinding.this.viewModel;
            // With no model it returns false, so the long click is not consumed.
            return viewModel != null && viewModel.onItemLongClick();
        }
    };
    private HistoryItemViewModel viewModel;
    private long dirtyFlags = -1L;

    public SearchItemHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // One observable field slot, local id 0, holds the keyword.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.keywordText = (TextView) bindings[1];
        this.keywordText.setTag(null);
        setRootTag(root);
        // Generated callback with source id 1; it calls back into _internalCallbackOnClick.
        this.clickListener = new OnClickListener(this, 1);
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

    public void setViewModel(HistoryItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public HistoryItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 is the id the data-binding library uses for a change to the whole field value.
        if (localFieldId == 0 && fieldId == 0) {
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
        if ((dirtyFlags & 0x7L) != 0) {
            HistoryItemViewModel viewModel = this.viewModel;
            ObservableField<String> keyword = viewModel != null ? viewModel.getKeyword() : null;
            // Moves the listener from any previous model's keyword to this one; with null it just
            // drops the old registration.
            updateRegistration(0, keyword);
            TextViewBindingAdapter.setText(this.keywordText, keyword != null ? keyword.get() : null);
        }
        // Only the full-rebind bit installs the listeners, so they are attached in the first pass
        // and left alone after that.
        if ((dirtyFlags & 0x4L) != 0) {
            this.root.setOnClickListener(this.clickListener);
            this.root.setOnLongClickListener(this.longClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read once into a local, so the null check and the call use the same model even if
        // setViewModel runs in between.
        HistoryItemViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onItemClick();
        }
    }
}
