/*
 * Binds a swipe-to-refresh list screen to a CommentsViewModel. Six of the model's observables
 * drive the visibility of the list frame, the retry text, the empty text and the progress bar, as
 * well as the empty text's content and the scroll view's footer. executeBindings registers each
 * observable under a local slot from 0 to 5, and onFieldChange turns a change in slot n into dirty
 * bit 1<<n. Bit 0x40 marks a replaced model and 0x80 a full invalidation. executeBindings takes a
 * snapshot of the bits, recomputes only the values whose masks match, and then applies them.
 * Clicking the retry text calls hideInputPanel on the current model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

public class SwipeRefreshBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;

    public final android.widget.FrameLayout frame;
    public final android.widget.TextView retryText;
    private CommentsViewModel mViewModel;

    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView emptyText;
    public final android.widget.ProgressBar progressBar;
    /**
     * The swipe view and the RecyclerView are found by id and exposed for calling code. No value
     * is bound to them here.
     */
    public final com.selnofen.customview.SwipeToRefreshView swipeRefresh;
    private final android.view.View.OnClickListener mCallback2;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final com.selnofen.customview.nestedscrollview.SwipeNestedScrollView nestedScroll;
    /**
     * Bits 0x1 to 0x20 track the observables in slots 0 to 5. Bit 0x40 means the model was
     * replaced and bit 0x80 means a full invalidation.
     */
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These two views take slots 6 and 7 by id lookup. Slots 1 to 5 are tagged views that
        // receive bound values.
        sViewsWithIds.put(valtalio.mobile.R.id.swipe_refresh_header, 6);
        sViewsWithIds.put(valtalio.mobile.R.id.swipe_target, 7);
    }

    public SwipeRefreshBinding(DataBindingComponent bindingComponent, View root) {
        // There are six observable slots, 0 to 5, one for each observable read in executeBindings.
        super(bindingComponent, root, 6);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // initialize views
        this.frame = (android.widget.FrameLayout) bindings[1];
        this.frame.setTag(null);
        this.retryText = (android.widget.TextView) bindings[3];
        this.retryText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.emptyText = (android.widget.TextView) bindings[5];
        this.emptyText.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.swipeRefresh = (com.selnofen.customview.SwipeToRefreshView) bindings[6];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[7];
        this.nestedScroll = (com.selnofen.customview.nestedscrollview.SwipeNestedScrollView) bindings[2];
        this.nestedScroll.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings contains 0x80. The first pass therefore reads all
                // six observables and attaches the retry listener.
                mDirtyFlags = 0x80L;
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

    public void setViewModel(CommentsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x40 is part of every value mask (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0), so a new
            // model re-reads all six observables.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n holds the observable passed to updateRegistration(n, ...) in executeBindings: 0
        // is getListVisible, 1 is getHint, 2 is getProgressVisible, 3 is getFooterVisible, 4 is
        // getEmptyVisible and 5 is getInputVisible.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelNoData((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelRefreshing((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelError((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelRetry((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(android.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        // Only fieldId 0 sets the bit. Other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNoData(android.databinding.ObservableBoolean ViewModelNoData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRefreshing(android.databinding.ObservableBoolean ViewModelRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelError(android.databinding.ObservableBoolean ViewModelError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRetry(android.databinding.ObservableBoolean ViewModelRetry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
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
        CommentsViewModel viewModel = mViewModel;
        int viewModelListVisibleViewVISIBLEViewGONE;
        java.lang.String viewModelTitle;
        int viewModelProgressVisibleViewGONEViewVISIBLE;
        boolean viewModelFooterVisibleGet;
        int viewModelEmptyVisibleViewVISIBLEViewGONE;
        int viewModelInputVisibleViewVISIBLEViewGONE;

        // The mask 0xff covers all six observable bits plus the model and full-invalidation bits.
        // If none is set, every apply step below is skipped.
        if ((dirtyFlags & 0xffL) != 0) {

            // The mask 0xc1 is the slot 0 bit plus 0x40 and 0x80. Each later block follows the
            // same pattern with its own slot bit.
            if ((dirtyFlags & 0xc1L) != 0) {
                android.databinding.ObservableBoolean viewModelLoading = null;
                if (viewModel != null) {
                    // read viewModel.listVisible
                    viewModelLoading = viewModel.getListVisible();
                }
                // Registering the current observable in slot 0 makes its later changes set bit
                // 0x1.
                updateRegistration(0, viewModelLoading);

                boolean viewModelLoadingGet = false;
                if (viewModelLoading != null) {
                    // read viewModel.listVisible.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }
                if((dirtyFlags & 0xc1L) != 0) {
                    if(viewModelLoadingGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read !viewModel.listVisible.get() ? View.GONE : View.VISIBLE
                viewModelListVisibleViewVISIBLEViewGONE = ((!viewModelLoadingGet) ? View.GONE : View.VISIBLE);
            } else {
                viewModelListVisibleViewVISIBLEViewGONE = 0;
            }

            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableField<java.lang.String> viewModelHint = null;
                if (viewModel != null) {
                    // read viewModel.hint
                    viewModelHint = viewModel.getHint();
                }
                // Registering slot 1 routes later hint changes to bit 0x2.
                updateRegistration(1, viewModelHint);

                if (viewModelHint != null) {
                    // read viewModel.hint.get()
                    viewModelTitle = viewModelHint.get();
                } else {
                    viewModelTitle = null;
                }
            } else {
                viewModelTitle = null;
            }

            if ((dirtyFlags & 0xc4L) != 0) {
                android.databinding.ObservableBoolean viewModelNoData = null;
                if (viewModel != null) {
                    // read viewModel.progressVisible
                    viewModelNoData = viewModel.getProgressVisible();
                }
                updateRegistration(2, viewModelNoData);

                // read !viewModel.progressVisible.get()
                boolean viewModelProgressHidden = viewModelNoData != null ? !viewModelNoData.get() : true;
                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelProgressHidden) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // read viewModel.progressVisible.get() ? View.GONE : View.VISIBLE
                viewModelProgressVisibleViewGONEViewVISIBLE = ((!viewModelProgressHidden) ? View.GONE : View.VISIBLE);
            } else {
                viewModelProgressVisibleViewGONEViewVISIBLE = 0;
            }

            if ((dirtyFlags & 0xc8L) != 0) {
                android.databinding.ObservableBoolean viewModelRefreshing = null;
                if (viewModel != null) {
                    // read viewModel.footerVisible
                    viewModelRefreshing = viewModel.getFooterVisible();
                }
                updateRegistration(3, viewModelRefreshing);

                if (viewModelRefreshing != null) {
                    // read viewModel.footerVisible.get()
                    viewModelFooterVisibleGet = viewModelRefreshing.get();
                } else {
                    // With no model or observable, the footer is treated as not visible.
                    viewModelFooterVisibleGet = false;
                }
            } else {
                viewModelFooterVisibleGet = false;
            }

            if ((dirtyFlags & 0xd0L) != 0) {
                android.databinding.ObservableBoolean viewModelError = null;
                if (viewModel != null) {
                    // read viewModel.emptyVisible
                    viewModelError = viewModel.getEmptyVisible();
                }
                // Registering slot 4 routes later emptyVisible changes to bit 0x10.
                updateRegistration(4, viewModelError);

                boolean viewModelErrorGet = false;
                if (viewModelError != null) {
                    // read viewModel.emptyVisible.get()
                    viewModelErrorGet = viewModelError.get();
                }
                if((dirtyFlags & 0xd0L) != 0) {
                    if(viewModelErrorGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                // read !viewModel.emptyVisible.get() ? View.GONE : View.VISIBLE
                viewModelEmptyVisibleViewVISIBLEViewGONE = ((!viewModelErrorGet) ? View.GONE : View.VISIBLE);
            } else {
                viewModelEmptyVisibleViewVISIBLEViewGONE = 0;
            }

            if ((dirtyFlags & 0xe0L) != 0) {
                android.databinding.ObservableBoolean viewModelRetry = null;
                if (viewModel != null) {
                    // read viewModel.inputVisible
                    viewModelRetry = viewModel.getInputVisible();
                }
                // Registering slot 5 routes later inputVisible changes to bit 0x20.
                updateRegistration(5, viewModelRetry);

                boolean viewModelRetryGet = false;
                if (viewModelRetry != null) {
                    // read viewModel.inputVisible.get()
                    viewModelRetryGet = viewModelRetry.get();
                }
                if((dirtyFlags & 0xe0L) != 0) {
                    if(viewModelRetryGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                // read viewModel.inputVisible.get() ? View.VISIBLE : View.GONE
                viewModelInputVisibleViewVISIBLEViewGONE = viewModelRetryGet ? View.VISIBLE : View.GONE;
            } else {
                viewModelInputVisibleViewVISIBLEViewGONE = 0;
            }
        } else {
            // Reached only when no value bit is set. These defaults are never applied, because
            // each apply step below rechecks its own mask.
            viewModelTitle = null;
            viewModelInputVisibleViewVISIBLEViewGONE = 0;
            viewModelListVisibleViewVISIBLEViewGONE = 0;
            viewModelProgressVisibleViewGONEViewVISIBLE = 0;
            viewModelEmptyVisibleViewVISIBLEViewGONE = 0;
            viewModelFooterVisibleGet = false;
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.frame.setVisibility(viewModelListVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // The retry text's visibility comes from inputVisible, slot 5.
            this.retryText.setVisibility(viewModelInputVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // The listener is attached only on a full invalidation. The handler reads the model at
            // click time.
            this.retryText.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewUtil.setTextIfChanged(this.emptyText, viewModelTitle);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // The empty text is shown when progressVisible is false or missing and hidden when it
            // is true, as traced above.
            this.emptyText.setVisibility(viewModelProgressVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // The progress bar's visibility comes from emptyVisible, slot 4.
            this.progressBar.setVisibility(viewModelEmptyVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // The footer flag from slot 3 is handed to SwipeViewBindingAdapter.setFooterVisible on
            // the nested scroll view.
            SwipeViewBindingAdapter.setFooterVisible(this.nestedScroll, viewModelFooterVisibleGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        CommentsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectnullViewModelnull = false;



        // A retry click while no model is set is ignored.
        viewModelJavaLangObjectnullViewModelnull = (viewModel) != (null);
        if (viewModelJavaLangObjectnullViewModelnull) {



            viewModel.hideInputPanel();
        }
    }
}
