/*
 * Binds a CooperationViewModel to a layout with a ProgressBar, a RecyclerView and an included
 * view_title binding. The view model's loading state drives the ProgressBar, which is VISIBLE
 * while the state is true and GONE otherwise, and its title bar model is passed to the included
 * binding. On a full invalidation, the title's visibility input is set to false. The bits are 0x1
 * for slot 0 (handled as the title binding), 0x2 for the loading state, 0x4 for a new view model
 * and 0x8 for a full invalidation.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import valtalio.mobile.R;

public class LoadingListBinding extends ViewDataBinding {

    private static final IncludedLayouts sViewTitleIncludes =
            new IncludedLayouts(4);

    private static final SparseIntArray sViewIds;
    static {
        sViewTitleIncludes.setIncludes(0, new String[]{"view_title"},
                new int[]{2},
                new int[]{R.layout.view_title});
        sViewIds = new SparseIntArray();
        // The RecyclerView is found by id and stored at index 3; it gets no bound values here, and
        // its tag is not cleared.
        sViewIds.put(R.id.recyclerView, 3);
    }

    private final RelativeLayout rootLayout;

    public final ProgressBar loadingBar;

    public final RecyclerView recyclerView;

    public final ViewTitleBinding viewTitle;

    private CooperationViewModel viewModel;
    // Bits of pending changes; every bit is set until the first rebind.
    private long mDirtyFlags = -1L;

    public LoadingListBinding(DataBindingComponent bindingComponent, View root) {
        // There are two observable slots: slot 0, which onFieldChange treats as the title binding,
        // and slot 1 for the loading state.
        super(bindingComponent, root, 2);

        final Object[] bindings = mapBindings(bindingComponent, root, 4, sViewTitleIncludes, sViewIds);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.loadingBar = (ProgressBar) bindings[1];
        this.loadingBar.setTag(null);

        this.recyclerView = (RecyclerView) bindings[3];

        this.viewTitle = (ViewTitleBinding) bindings[2];
        setContainedBinding(this.viewTitle);


        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // 0x8 falls within every mask that executeBindings tests, including the 0x8-only
                // branch that sets the title's visibility.
                mDirtyFlags = 0x8L;
        }
        viewTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (viewTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(CooperationViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewTitle((ViewTitleBinding) object, fieldId);
            case 1 :
                return onChangeViewModelFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewTitle(ViewTitleBinding ViewTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlag(ObservableBoolean ViewModelFlag, int fieldId) {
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

        boolean ViewModelFlagBBoolean = false;
        PageViewModel ViewModelTitleBar = null;
        CooperationViewModel ViewModel = viewModel;
        ObservableBoolean ViewModelFlag = null;
        int ViewModelFlagViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xe covers a loading-state change, a new view model or a full invalidation.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (ViewModel != null) {
                        ViewModelFlag = ViewModel.getLoadingState();
                    }
                    // Slot 1 is used here, which matches case 1 in onFieldChange.
                    updateRegistration(1, ViewModelFlag);


                    if (ViewModelFlag != null) {
                        ViewModelFlagBBoolean = ViewModelFlag.get();
                    }
                if((dirtyFlags & 0xeL) != 0) {
                    if(ViewModelFlagBBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // Example: with no view model or no state the flag stays false, so the bar is
                    // GONE.
                    ViewModelFlagViewVISIBLEViewGONE = ViewModelFlagBBoolean ? View.VISIBLE : View.GONE;
            }
            // The title bar is re-read only for a new view model (0x4) or a full invalidation
            // (0x8).
            if ((dirtyFlags & 0xcL) != 0) {

                    if (ViewModel != null) {
                        ViewModelTitleBar = ViewModel.getTitleBar();
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.loadingBar.setVisibility(ViewModelFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.viewTitle.setViewModel(ViewModelTitleBar);
        }
        // This runs only on a full invalidation; the value is a constant, so later property
        // changes don't repeat it.
        if ((dirtyFlags & 0x8L) != 0) {

            this.viewTitle.setVisible(Boolean.valueOf(false));
        }
        // The title binding's own pending work runs after its inputs have been set above.
        executeBindingsOn(viewTitle);
    }
}
