/*
 * Binds a ChannelNavPresenter to a LinearLayout root holding one RecyclerView, pushing the
 * presenter's adapter and layout manager onto that list. Bit 0x1 marks the adapter observable, 0x2
 * the layout-manager observable, 0x4 the presenter variable and 0x8 a full invalidate.
 * executeBindings takes and clears the bits under the lock and sets only what they mark.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class RecyclerItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RecyclerView recyclerView;
    private final LinearLayout layoutRoot;
    // variables
    private ChannelNavPresenter viewModel;

    private long mDirtyFlags = -1L;

    public RecyclerItemBinding(DataBindingComponent bindingComponent, View root) {
        // The two observable slots match cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes,
                sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of both setter masks (13 and 14), so it refreshes the adapter and the
            // layout manager together.
            mDirtyFlags = 0x8L;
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

    public void setViewModel(ChannelNavPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells listeners of this binding that property id 9 changed, then schedules a rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public ChannelNavPresenter getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItems((ObservableField) object, fieldId);
            case 1:
                return onChangeLayoutManager((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItems(ObservableField<ChannelNavAdapter> ObservableField, int fieldId) {
        // Only the whole-object notice, fieldId 0, marks the adapter bit; any other id returns
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutManager(ObservableField<LinearLayoutManager> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ChannelNavAdapter items;
        LinearLayoutManager layoutManager = null;
        ChannelNavPresenter viewModel = this.viewModel;

        // 15 covers all four bits; with none set, nothing is read and neither setter runs.
        if ((dirtyFlags & 15L) != 0) {

            // 13 is 0x8, 0x4 and 0x1, so the adapter is re-read on invalidate, a new presenter or
            // an adapter change.
            if ((dirtyFlags & 13L) != 0) {
                ObservableField<ChannelNavAdapter> ObservableItems = viewModel != null ?
                        viewModel.getAdapterHolder() : null;
                updateRegistration(0, ObservableItems);
                items = ObservableItems != null ? ObservableItems.get() : null;
            } else {
                items = null;
            }
            // 14 is 0x8, 0x4 and 0x2, the layout-manager counterpart of the mask above.
            if ((dirtyFlags & 14L) != 0) {
                ObservableField<LinearLayoutManager> ObservableLayoutManager = viewModel != null ?
                        viewModel.getLayoutManagerHolder() : null;
                updateRegistration(1, ObservableLayoutManager);

                // A null observable or a null presenter leaves layoutManager null, and null is
                // then passed to the setter.
                if (ObservableLayoutManager != null) {
                    layoutManager = ObservableLayoutManager.get();
                }
            }
        } else {
            items = null;
        }

        if ((dirtyFlags & 13L) != 0) {
            // Runs under the same mask as the read, so items is always freshly read whenever the
            // adapter is set.
            ViewBindingAdapter.setAdapter(this.recyclerView, items);
        }
        if ((dirtyFlags & 14L) != 0) {
            ViewBindingAdapter.setLayoutManager(this.recyclerView, layoutManager);
        }
    }
}
