/*
 * Binds a list screen to a CooperationViewModel2. The screen has a progress bar, a RecyclerView
 * and two included layouts: a title bar and a no-data item. setViewModel and the observable
 * callbacks OR bits into mDirtyFlags and request a rebind. executeBindings then takes a snapshot
 * of those bits, clears them, and re-reads only the values whose mask matches. The model's isEmpty
 * and loading observables are registered under local ids 0 and 3, and that is how onFieldChange
 * routes their changes back to the right bit. The two child bindings are invalidated, checked for
 * pending work and executed together with this one.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class ChannelListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;

    public final android.support.v7.widget.RecyclerView customListView;

    private CooperationViewModel2 mViewModel;

    public final ViewTitleBinding viewTitle;
    public final ItemTagBinding viewSubNoData;
    public final android.widget.ProgressBar progressBar;
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The bits mean: 0x1 isEmpty changed, 0x2 title binding changed, 0x4 no-data binding changed,
     * 0x8 loading changed, 0x10 model replaced, 0x20 full invalidation.
     */
    private long mDirtyFlags = -1L;


    static {
        // There are five slots. The root in slot 0 hosts both includes, which go into slots 2 and
        // 3. The progress bar takes slot 1 and customListView is found by id in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"view_title", "view_sub_no_data"}, new int[]{2, 3}, new int[]{valtalio.mobile.R.layout.view_title, valtalio.mobile.R.layout.view_sub_no_data});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(valtalio.mobile.R.id.customListView, 4);
    }

    public ChannelListBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of local observable slots. It matches ids 0 to 3 handled in
        // onFieldChange.
        super(bindingComponent, root, 4);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // initialize views
        this.customListView = (android.support.v7.widget.RecyclerView) bindings[4];

        this.viewTitle = (ViewTitleBinding) bindings[2];
        setContainedBinding(this.viewTitle);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewSubNoData = (ItemTagBinding) bindings[3];
        setContainedBinding(this.viewSubNoData);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Only the full-invalidation bit is set, but every mask tested in executeBindings
                // contains 0x20, so the first pass reads and applies everything.
                mDirtyFlags = 0x20L;
        }
        // The children are invalidated too, so a full refresh also rebinds the title bar and the
        // no-data item.
        viewTitle.invalidateAll();
        viewSubNoData.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending work for this binding.
        if (viewTitle.hasPendingBindings()) {
            return true;
        }
        if (viewSubNoData.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(CooperationViewModel2 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Every value mask in executeBindings contains 0x10. Replacing the model therefore
            // re-reads isEmpty, loading, the empty-state model and the title model.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the changed object was registered under: 0 is isEmpty, 1 is the
        // title binding, 2 is the no-data binding, 3 is loading.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEmpty((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewTitle((ViewTitleBinding) object, fieldId);
            case 2 :
                return onChangeViewSubNoData((ItemTagBinding) object, fieldId);
            case 3 :
                return onChangeViewModelLoading((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsEmpty(android.databinding.ObservableBoolean ViewModelIsEmpty, int fieldId) {
        // Only fieldId 0 sets the bit. Any other id returns false and requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewTitle(ViewTitleBinding ViewTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewSubNoData(ItemTagBinding ViewSubNoData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(android.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        // The field is read once, so every value below comes from the same model reference even if
        // setViewModel runs during this pass.
        CooperationViewModel2 viewModel = mViewModel;
        android.databinding.ObservableBoolean viewModelLoading = null;
        PageViewModel viewModelViewTitle = null;
        boolean viewModelIsEmptyGet;
        EmptyStateModel viewModelEmptyView;
        int viewModelLoadingViewVISIBLEViewGONE;

        // The mask 0x39 covers isEmpty, loading, model replacement and full invalidation. If only
        // the child bits 0x2 or 0x4 are set, nothing is read from the model and only the children
        // are executed.
        if ((dirtyFlags & 0x39L) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                android.databinding.ObservableBoolean viewModelIsEmpty = null;
                if (viewModel != null) {
                    // read viewModel.isEmpty
                    viewModelIsEmpty = viewModel.getIsEmpty();
                }
                // Registers slot 0 on the observable currently held by the model. Later isEmpty
                // changes then arrive as onFieldChange(0, ...).
                updateRegistration(0, viewModelIsEmpty);

                if (viewModelIsEmpty != null) {
                    // read viewModel.isEmpty.get()
                    viewModelIsEmptyGet = viewModelIsEmpty.get();
                } else {
                    // A null model or a null observable is treated as not empty.
                    viewModelIsEmptyGet = false;
                }
            } else {
                viewModelIsEmptyGet = false;
            }

            // Titles and empty-state models are plain getters, not observables. They are re-read
            // only when the model is replaced or on a full invalidation.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                // read viewModel.emptyView
                viewModelEmptyView = viewModel.getEmptyView();
                // read viewModel.titleView
                viewModelViewTitle = viewModel.getTitleView();
            } else {
                viewModelEmptyView = null;
                viewModelViewTitle = null;
            }

            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                // Registers slot 3 on the model's loading observable, so later changes set bit
                // 0x8.
                updateRegistration(3, viewModelLoading);

                boolean viewModelLoadingGet = false;
                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelLoadingGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read !viewModel.loading.get() ? View.GONE : View.VISIBLE
                viewModelLoadingViewVISIBLEViewGONE = ((!viewModelLoadingGet) ? View.GONE : View.VISIBLE);
            } else {
                viewModelLoadingViewVISIBLEViewGONE = 0;
            }
        } else {
            viewModelEmptyView = null;
            viewModelLoadingViewVISIBLEViewGONE = 0;
            viewModelIsEmptyGet = false;
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Pushes the sub-models into the included bindings. They apply them when
            // executeBindingsOn runs at the end.
            this.viewTitle.setViewModel(viewModelViewTitle);
            this.viewSubNoData.setItem(viewModelEmptyView);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // This runs only on a full invalidation: the included title bar is set not visible.
            this.viewTitle.setVisible(false);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // isEmpty drives the enabled state of the no-data item, not its visibility.
            this.viewSubNoData.setEnabled(viewModelIsEmptyGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.progressBar.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
        }
        // The children run after this binding has pushed its new values into them, so their pass
        // sees those values.
        executeBindingsOn(viewTitle);
        executeBindingsOn(viewSubNoData);
    }
}
