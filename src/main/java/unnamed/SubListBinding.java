/*
 * Binds a list screen to a RecordPageViewModel. An observable empty flag hides the RecyclerView
 * and shows an included ItemTagBinding no-data row, which also receives the model's empty-state
 * item. This binding drives the included one fully: it calls its setters during executeBindings
 * and then runs its pass through executeBindingsOn, and invalidateAll and hasPendingBindings cover
 * it too. The bits are 0x1 for an empty-flag change, 0x2 for a change in the included binding, 0x4
 * for a new model and 0x8 for a full refresh.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import valtalio.mobile.R;

public class SubListBinding extends ViewDataBinding {

    /**
     * Three is the view count. The static block records that tagged view 0 includes the
     * view_sub_no_data layout at binding index 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = null;

    static {
        sIncludes.setIncludes(0, new String[]{"view_sub_no_data"}, new int[]{2}, new int[]{R.layout.view_sub_no_data});
    }

    // views
    private final LinearLayout root;
    public final ItemTagBinding noDataView;
    public final RecyclerView recyclerView;
    // variables
    private RecordPageViewModel mViewModel;

    public SubListBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 is the empty flag and 1 the included binding.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        // Index 2 is the included layout, which mapBindings returns as its binding object rather
        // than a view, so no tag is cleared here.
        this.noDataView = (ItemTagBinding) bindings[2];
        // Links the included binding to this one as its container.
        setContainedBinding(this.noDataView);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The included binding is refreshed too, so a full refresh of the screen also redraws the
        // no-data row.
        noDataView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because its pass runs
        // inside this binding's executeBindings.
        if (noDataView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(RecordPageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both 0xd and 0xc, so a new model reads the empty flag again and also the
            // empty-state item.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public RecordPageViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVisibility((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeNoData((ItemTagBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVisibility(ObservableBoolean Visibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoData(ItemTagBinding NoData, int fieldId) {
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
            mDirtyFlags = 0;
        }
        // viewModel.isEmpty
        ObservableBoolean viewModelIsEmpty = null;
        // viewModel
        RecordPageViewModel viewModel = mViewModel;
        // viewModel.emptyState
        EmptyStateModel viewModelEmptyState = null;
        // viewModel.isEmpty.get()
        boolean viewModelIsEmptyGet = false;
        // viewModel.isEmpty.get() ? View.GONE : View.VISIBLE
        int viewModelIsEmptyGetViewGONEViewVISIBLE = 0;

        // 0xd covers a flag change, a new model or a full refresh. A change inside the included
        // binding (0x2) alone skips everything here and only reaches executeBindingsOn.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    viewModelIsEmpty = viewModel.getIsEmpty();
                }
                updateRegistration(0, viewModelIsEmpty);

                if (viewModelIsEmpty != null) {
                    viewModelIsEmptyGet = viewModelIsEmpty.get();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelIsEmptyGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // the list is hidden while the empty view is shown
                viewModelIsEmptyGetViewGONEViewVISIBLE = ((viewModelIsEmptyGet) ? (View.GONE) : (View.VISIBLE));

                // This uses the same 0xc mask as setItem below, so a flag flip neither reads nor
                // resets the row's item.
                if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                    viewModelEmptyState = viewModel.getEmptyState();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.noDataView.setItem(viewModelEmptyState);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The empty flag becomes the no-data row's shown state, so the row is visible exactly
            // when the list is gone. For example, true shows the row and hides the list.
            this.noDataView.setEnabled(Boolean.valueOf(viewModelIsEmptyGet));
            this.recyclerView.setVisibility(viewModelIsEmptyGetViewGONEViewVISIBLE);
        }
        // The included binding's pass runs after its setters above, so it sees the item and flag
        // just assigned.
        executeBindingsOn(this.noDataView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
