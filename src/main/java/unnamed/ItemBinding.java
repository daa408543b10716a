/*
 * Binds a list row to an OutWebSourceItemViewModel, putting its title and position texts into two
 * text views and opening the web source when the row is tapped. Changes to the two observable
 * fields set bits 0x1 and 0x2, and a new view model sets 0x4, which requests a rebind.
 * executeBindings re-reads only the fields whose masks match and writes their text. The click
 * handler is attached once and looks up the current view model only when a tap happens.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;

public class ItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; all three are found through their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    
    private final android.widget.LinearLayout container;
    private final android.widget.TextView titleView;
    private final android.widget.TextView subtitleView;
        private OutWebSourceItemViewModel viewModel;
    /**
     * Bit layout: 0x1 is the title slot, 0x2 the subtitle slot, 0x4 a new view model and 0x8 a
     * full invalidate; -1 keeps bindings pending until the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;
/**
 * Generated dispatcher that forwards clicks to _internalCallbackOnClick with source id 1.
 */
private final android.view.View.OnClickListener clickListener;

    public ItemBinding(DataBindingComponent bindingComponent, android.view.View root) {
        // 2 listener slots: slot 0 watches getTitleText() and slot 1 watches getPositionText().
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[2];
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        // Must come after clickListener is assigned, because the first executeBindings attaches it
        // under bit 0x8.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both text masks and the only bit that attaches the click
                // listener.
                mDirtyFlags = 0x8L;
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

    public void setViewModel(OutWebSourceItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new view model refreshes both texts but leaves
            // the already-attached click listener alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public OutWebSourceItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot indexes match the updateRegistration calls in executeBindings.
                return onChangeViewModelTitle((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSubtitle((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            // Only the whole-value notification (fieldId 0) marks the title dirty.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
                        mDirtyFlags |= 0x2L;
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
            // Clearing under the lock lets changes arriving during the rebind schedule another
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelSubtitleGet = null;
        OutWebSourceItemViewModel viewModel = this.viewModel;
        ObservableField<java.lang.String> viewModelTitle = null;
        ObservableField<java.lang.String> viewModelSubtitle = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is title, new view model or invalidate. Example: a position change alone gives
            // 0x2, which skips this block and updates only subtitleView.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitleText();
                }
                // Moves slot 0's listener to the current title field, or detaches it when the view
                // model is null, in which case the text becomes null.
                updateRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getPositionText();
                }
                updateRegistration(1, viewModelSubtitle);

                if (viewModelSubtitle != null) {
                    // read viewModel.subtitle.get()
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on invalidate: because the callback reads this.viewModel at click
            // time, a new view model needs no re-attachment.
            this.container.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitleGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        OutWebSourceItemViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // The view model is read into a local once, so a concurrent setViewModel cannot make it
        // null between the check and the call; with no view model a tap does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.openWebSource();
        }
    }
}
