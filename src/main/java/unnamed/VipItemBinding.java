/*
 * Binds a pay option row to a VipPayViewModel and is used as the included child of ListBinding,
 * which supplies the view model. Six observable fields drive four text views (discount price,
 * price, description and name), the row's visibility (payEnabled) and the play button's
 * background. Each field change sets its slot bit, and a new view model (0x40) or invalidateAll
 * (0x80) sets a bit that every mask includes. Taps on the play button call pay() on the current
 * view model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;

public class VipItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    
    public final android.widget.RelativeLayout root;
    public final android.widget.TextView detailView;
    private final android.widget.LinearLayout container;
    private final android.widget.TextView subtitleView;
    private final android.widget.TextView titleView;
    public final android.widget.ImageButton playButton;
    public final android.widget.TextView actionView;
        private VipPayViewModel viewModel;
    /**
     * Bit layout: 0x1 to 0x20 are listener slots 0 to 5, 0x40 is a new view model and 0x80 a full
     * invalidate; -1 keeps bindings pending until the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;
/**
 * Generated dispatcher that forwards play button taps to _internalCallbackOnClick with source id
 * 1.
 */
private final android.view.View.OnClickListener clickListener;

    public VipItemBinding(DataBindingComponent bindingComponent, android.view.View root) {
        // 6 listener slots, one for each observable field read in executeBindings.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // The bindings indexes are 0 container, 1 root, 2 subtitleView, 3 detailView, 4 titleView,
        // 5 actionView and 6 playButton; the casts depend on that layout order.
        this.root = (android.widget.RelativeLayout) bindings[1];
        this.root.setTag(null);
        this.detailView = (android.widget.TextView) bindings[3];
        this.detailView.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[4];
        this.titleView.setTag(null);
        this.playButton = (android.widget.ImageButton) bindings[6];
        this.playButton.setTag(null);
        this.actionView = (android.widget.TextView) bindings[5];
        this.actionView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is in every mask and is the only bit that attaches the play button's click
                // listener.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(VipPayViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is in every field mask, so a view model passed down by ListBinding re-reads all
            // six fields.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot indexes match updateRegistration in executeBindings: 0 getDiscountPrice, 1
        // getPayEnabled, 2 getPrice, 3 getDescription, 4 getName and 5 getButtonRes.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitle((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelDetail((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelAction((ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelSelected((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Only fieldId 0, the whole-value notification, marks a slot; the
                        // remaining handlers set bits 0x2 to 0x20 in the same way.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelVisible(android.databinding.ObservableBoolean ViewModelVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(ObservableField<java.lang.String> ViewModelSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelDetail(ObservableField<java.lang.String> ViewModelDetail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelAction(ObservableField<java.lang.String> ViewModelAction, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSelected(android.databinding.ObservableInt ViewModelSelected, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets changes that arrive mid-pass schedule another rebind.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDetailGet = null;
        ObservableField<java.lang.String> viewModelDetail = null;
        java.lang.String viewModelTitleGet = null;
        int androidViewViewVISIBLEViewGONE = 0;
        boolean viewModelVisibleGet = false;
        java.lang.String viewModelActionGet = null;
        ObservableField<java.lang.String> viewModelAction = null;
        VipPayViewModel viewModel = this.viewModel;
        android.databinding.ObservableBoolean viewModelVisible = null;
        java.lang.String viewModelSubtitleGet = null;
        ObservableField<java.lang.String> viewModelTitle = null;
        android.databinding.ObservableInt viewModelSelected = null;
        ObservableField<java.lang.String> viewModelSubtitle = null;
        int viewModelSelectedGet = 0;

        if ((dirtyFlags & 0xffL) != 0) {
            // 0xc1 is slot 0 plus the new view model and invalidate bits; each later mask follows
            // the same pattern for its own slot.
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getDiscountPrice();
                }
                // Moves slot 0's listener to the current discount price field, or detaches it when
                // the view model is null.
                updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.getPayEnabled();
                }
                // Slot 1 tracks getPayEnabled(), which decides whether the row is shown at all.
                updateRegistration(1, viewModelVisible);
                if (viewModelVisible != null) {
                    // read viewModel.visible.get()
                    viewModelVisibleGet = viewModelVisible.get();
                }
                // Branch bits are recorded in the local copy only: 0x200 when pay is enabled and
                // 0x100 otherwise.
                if((dirtyFlags & 0xc2L) != 0) {
                    // Example: with no view model or an unset field, viewModelVisibleGet stays
                    // false, so the row becomes GONE and takes no space.
                    if(viewModelVisibleGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read viewModel.visible.get()?View.VISIBLE:View.GONE
                androidViewViewVISIBLEViewGONE = viewModelVisibleGet? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getPrice();
                }
                updateRegistration(2, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    // read viewModel.subtitle.get()
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    // read viewModel.detail
                    viewModelDetail = viewModel.getDescription();
                }
                updateRegistration(3, viewModelDetail);
                if (viewModelDetail != null) {
                    // read viewModel.detail.get()
                    viewModelDetailGet = viewModelDetail.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.action
                    viewModelAction = viewModel.getName();
                }
                updateRegistration(4, viewModelAction);
                if (viewModelAction != null) {
                    // read viewModel.action.get()
                    viewModelActionGet = viewModelAction.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.selected
                    viewModelSelected = viewModel.getButtonRes();
                }
                updateRegistration(5, viewModelSelected);
                // A missing view model or field leaves the value at 0, and that 0 is still passed
                // to setBackground.
                if (viewModelSelected != null) {
                    // read viewModel.selected.get()
                    viewModelSelectedGet = viewModelSelected.get();
                }
            }
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // Hiding root hides the price, description and title texts and the play button
            // together.
            this.root.setVisibility(androidViewViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.detailView, viewModelDetailGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // The int from getButtonRes is handed to ViewBindingAdapter.setBackground for the play
            // button.
            ViewBindingAdapter.setBackground(this.playButton, viewModelSelectedGet);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Attached only on invalidate; the callback reads this.viewModel at click time, so a
            // new view model takes effect without re-attaching.
            this.playButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.actionView, viewModelActionGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        VipPayViewModel viewModel = this.viewModel;


        // Checking the local copy means that a tap made before any view model is set does nothing
        // instead of calling pay() on null.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.pay();
        }
    }
}
