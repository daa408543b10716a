/*
 * Binds a list screen layout to two view models. A loading view model's observable flags and
 * resource id drive the visibility of a progress bar, a list and a reload area, and a page view
 * model is passed down to an included title binding. Setters and observable change callbacks only
 * OR bits into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, then updates only the views whose bits are set. A click on the reload area goes
 * through a numbered callback back to the loading view model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import valtalio.mobile.R;

public class ProgressListBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Describes the one included layout: the root (index 0) includes the title layout, whose
     * binding lands at index 4 of the mapped array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null, so no view is found by resource id; every field below is filled from the mapped
     * binding array by index.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"view_title"}, new int[]{4}, new int[]{R.layout.view_title});
        sViewsWithIds = null;
    }

    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final LinearLayout reloadLayout;
    public final ViewTitleBinding viewTitle;
    private final RelativeLayout mboundView0;
    private final View.OnClickListener mCallback1;
    private VipLoadingViewModel mVipLoadingViewModel;
    private PageViewModel mPageViewModel;
    /**
     * Dirty bits are 1 success flag, 2 error flag, 4 title binding, 8 loading resource, 16 loading
     * flag, 32 loading view model, 64 page view model and 128 full rebind. The field starts at -1
     * (all bits set) until the constructor's invalidateAll replaces it with 128.
     */
    private long mDirtyFlags = -1;

    public ProgressListBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the number of local observable slots, matching the slot ids handled in
        // onFieldChange.
        super(bindingComponent, root, 5);
        // Maps five views, indices 0 to 4, and the casts below depend on each index holding the
        // view type the layout puts there.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        viewTitle = (ViewTitleBinding) bindings[4];
        setContainedBinding(this.viewTitle);
        mboundView0 = (RelativeLayout) bindings[0];
        // Each bound view's tag is cleared once mapping has read it.
        mboundView0.setTag(null);
        progressBar = (ProgressBar) bindings[3];
        progressBar.setTag(null);
        recyclerView = (RecyclerView) bindings[1];
        recyclerView.setTag(null);
        reloadLayout = (LinearLayout) bindings[2];
        reloadLayout.setTag(null);
        setRootTag(root);
        // Id 1 is the sourceId passed back to _internalCallbackOnClick when the reload area is
        // clicked.
        mCallback1 = new OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings sets the click listener and reads
        // every observable.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, and 128 alone matches every mask in executeBindings
            // because each mask includes 128.
            mDirtyFlags = 128;
        }
        // The title binding is invalidated too, so a full rebind reaches the included layout.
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
        // Pending work in the included title binding counts as pending here, even when this
        // binding's own flags are 0.
        if (viewTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setVipLoadingViewModel(VipLoadingViewModel vipLoadingViewModel) {
        this.mVipLoadingViewModel = vipLoadingViewModel;
        synchronized (this) {
            // Bit 32 is part of the 161, 162, 168 and 176 masks, so a new loading view model makes
            // all four of its observables be re-read and re-registered on the next pass.
            mDirtyFlags |= 32;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public void setPageViewModel(PageViewModel pageViewModel) {
        this.mPageViewModel = pageViewModel;
        synchronized (this) {
            // Bit 64 matches only the 192 mask, so a new page view model reaches the title binding
            // and none of the loading views.
            mDirtyFlags |= 64;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and executeBindings registers
        // slots 0, 1, 3 and 4. Unknown slots return false, so no rebind is requested for them.
        switch (localFieldId) {
            case 0:
                return onChangeSuccessVisible((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeErrorVisible((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewTitle((ViewTitleBinding) object, fieldId);
            case 3:
                return onChangeLoadingRes((ObservableInt) object, fieldId);
            case 4:
                return onChangeLoadingVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSuccessVisible(ObservableBoolean SuccessVisible, int fieldId) {
        // Only field id 0 sets the bit; any other id returns false and leaves the flags alone.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeErrorVisible(ObservableBoolean ErrorVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 2;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewTitle(ViewTitleBinding ViewTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 4 is in none of the masks in executeBindings, so a title change alone
                    // only leads to executeBindingsOn for the title.
                    mDirtyFlags |= 4;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeLoadingRes(ObservableInt LoadingRes, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 8;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeLoadingVisible(ObservableBoolean LoadingVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 16;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and resetting under the lock means changes arriving during this pass set
            // fresh bits and schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean successVisible = null;
        int successVisibleViewVISIBLEViewGONE = 0;
        ObservableBoolean errorVisible = null;
        int errorVisibleViewVISIBLEViewGONE = 0;
        ObservableInt loadingRes = null;
        int loadingResGet = 0;
        // Both view models are read once into locals, so the whole pass uses the same instances
        // even if a setter runs meanwhile.
        VipLoadingViewModel vipLoadingViewModel = this.mVipLoadingViewModel;
        int loadingVisibleViewVISIBLEViewGONE = 0;
        ObservableBoolean loadingVisible = null;
        PageViewModel pageViewModel = this.mPageViewModel;
        // 187 is the union of the four sub-masks below (bits 1, 2, 8, 16, 32 and 128), so a change
        // to only the page view model or the title skips all of it.
        if ((dirtyFlags & 187) != 0) {
            if ((dirtyFlags & 161) != 0) {
                // With no loading view model the observable stays null, its registration is
                // updated with null, and the flag defaults to false, so the view is set GONE.
                if (vipLoadingViewModel != null) {
                    successVisible = vipLoadingViewModel.getSuccessVisible();
                }
                // Registering again on each pass keeps the binding following whichever observable
                // the current view model returns.
                updateRegistration(0, successVisible);
                boolean successVisibleGet = false;
                if (successVisible != null) {
                    successVisibleGet = successVisible.get();
                }
                // Bits above 0x80 record which branch of the visibility condition was taken
                if ((dirtyFlags & 161) != 0) {
                    if (successVisibleGet) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                // Example: setting the success flag to true sets bit 1, which matches 161 but not
                // 162, 168 or 176, so only the list's visibility is rewritten, to VISIBLE.
                successVisibleViewVISIBLEViewGONE = successVisibleGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 162) != 0) {
                if (vipLoadingViewModel != null) {
                    errorVisible = vipLoadingViewModel.getErrorVisible();
                }
                updateRegistration(1, errorVisible);
                boolean errorVisibleGet = false;
                if (errorVisible != null) {
                    errorVisibleGet = errorVisible.get();
                }
                if ((dirtyFlags & 162) != 0) {
                    if (errorVisibleGet) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                errorVisibleViewVISIBLEViewGONE = errorVisibleGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 168) != 0) {
                if (vipLoadingViewModel != null) {
                    loadingRes = vipLoadingViewModel.getLoadingRes();
                }
                // loadingResGet stays 0 when there is no view model or observable, and that 0 is
                // still passed to setProgressDrawable below.
                updateRegistration(3, loadingRes);
                if (loadingRes != null) {
                    loadingResGet = loadingRes.get();
                }
            }
            if ((dirtyFlags & 176) != 0) {
                if (vipLoadingViewModel != null) {
                    loadingVisible = vipLoadingViewModel.getLoadingVisible();
                }
                updateRegistration(4, loadingVisible);
                boolean loadingVisibleGet = false;
                if (loadingVisible != null) {
                    loadingVisibleGet = loadingVisible.get();
                }
                if ((dirtyFlags & 176) != 0) {
                    if (loadingVisibleGet) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
                loadingVisibleViewVISIBLEViewGONE = loadingVisibleGet ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 192) != 0) {
            // This passes null when no page view model has been set.
            viewTitle.setViewModel(pageViewModel);
        }
        if ((dirtyFlags & 168) != 0) {
            ViewBindingAdapter.setProgressDrawable(this.progressBar, loadingResGet);
        }
        if ((dirtyFlags & 176) != 0) {
            this.progressBar.setVisibility(loadingVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 161) != 0) {
            this.recyclerView.setVisibility(successVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 128) != 0) {
            // The listener is installed only on a full rebind because mCallback1 never changes and
            // the view model is read at click time.
            this.reloadLayout.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 162) != 0) {
            this.reloadLayout.setVisibility(errorVisibleViewVISIBLEViewGONE);
        }
        // The title binding runs on every pass, whether or not any bit here was set.
        executeBindingsOn(this.viewTitle);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is ignored since this binding creates only one callback. The view model is read
        // at click time, so a later setter takes effect without rebinding the listener, and a
        // click while none is set does nothing.
        VipLoadingViewModel viewModel = this.mVipLoadingViewModel;
        boolean viewModelMVipLoadingViewModelNull = (viewModel) != (null);
        if (viewModelMVipLoadingViewModelNull) {
            viewModel.loadData();
        }
    }
}
