/*
 * Keeps three views in step with an AdItemPresenter. Its getSubtitle() observable fills titleText,
 * its getTitle() observable supplies the image URL for imageView, and its getIndex() count sets
 * the container's column width. Each source has its own dirty bit and observable slot, so a change
 * in one field refreshes only its view. The click path does not depend on the presenter held at
 * bind time: mCallback is attached on full rebinds and reads mViewModel when the click happens.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds an AdItemPresenter to an image, a title and a column width, and routes container clicks
 * back through _internalCallbackOnClick(int, View). Dirty bits: 1 subtitle, 2 image, 4 count, 8
 * view model, 16 full rebind.
 */
public class ChannelHeaderBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // one bit per observed field, then the view model, then a full rebind
    private long mDirtyFlags = -1;

    // views
    private final LinearLayout container;
    public final SimpleDraweeView imageView;
    public final TextView titleText;

    private AdItemPresenter mViewModel;

    public ChannelHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 for the subtitle, 1 for the image source and 2 for the count.
        super(bindingComponent, root, 3);

        // All three views are tagged for binding, so each tag is cleared below, and no
        // sViewsWithIds entries are needed.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        imageView = (SimpleDraweeView) bindings[1];
        imageView.setTag(null);
        container = (LinearLayout) bindings[0];
        container.setTag(null);
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        setRootTag(root);

        // Must be created before invalidateAll, so the first pass has a listener to attach. It
        // receives this binding as its OnClickListener.Listener.
        mCallback = new OnClickListener(this, 1);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces the initial -1. Bit 16 passes every mask in executeBindings, including the
            // 0x10 test that attaches the click callback.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public void setViewModel(AdItemPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 8 passes the 0x19, 0x1a and 0x1c masks, so a new presenter refreshes the text,
            // the image and the width, but not the click callback.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public AdItemPresenter getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSubtitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelImage((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelCount((ObservableInt) object, fieldId);
        }
        return false;
    }
    // field id 0 is reported when the whole observable changed
    private boolean onChangeViewModelSubtitle(ObservableField<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImage(ObservableField<String> ViewModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCount(ObservableInt ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 4;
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
            // Changes that arrive while this pass runs set new bits and get a later pass.
            mDirtyFlags = 0;
        }
        String viewModelSubtitle = null;
        ObservableInt viewModelCount = null;
        AdItemPresenter viewModel = mViewModel;
        String viewModelImage = null;
        ObservableField<String> viewModelSubtitleJavaLangObjectNullableViewModel = null;
        int viewModelCountInt = 0;
        ObservableField<String> viewModelImageJavaLangObjectNullableViewModel = null;

        // The masks below are 0x19 for the subtitle (bits 1, 8, 16), 0x1a for the image (2, 8, 16)
        // and 0x1c for the count (4, 8, 16). A count change alone, 0x4, passes only 0x1c, so only
        // the column width is reapplied.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    // With a null presenter or a null field the text becomes null. Re-registering
                    // slot 0 makes the current presenter's subtitle the one that is watched.
                    viewModelSubtitleJavaLangObjectNullableViewModel = viewModel != null ? viewModel.getSubtitle() : null;
                    updateRegistration(0, viewModelSubtitleJavaLangObjectNullableViewModel);


                if (viewModelSubtitleJavaLangObjectNullableViewModel != null) {
                    viewModelSubtitle = viewModelSubtitleJavaLangObjectNullableViewModel.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    viewModelImageJavaLangObjectNullableViewModel = viewModel != null ? viewModel.getTitle() : null;
                    updateRegistration(1, viewModelImageJavaLangObjectNullableViewModel);


                if (viewModelImageJavaLangObjectNullableViewModel != null) {
                    viewModelImage = viewModelImageJavaLangObjectNullableViewModel.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.count
                        viewModelCount = viewModel.getIndex();
                    }
                    // Runs even with a null presenter, so slot 2 follows whatever count source is
                    // current, null included.
                    updateRegistration(2, viewModelCount);


                if (viewModelCount != null) {
                    // read viewModel.count.get()
                    viewModelCountInt = viewModelCount.get();
                }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            FrescoHelper.loadImage(this.imageView, viewModelImage);
        }
        // Only bit 16 attaches the callback. mCallback never changes and does not capture the
        // presenter, so a new presenter (bit 8) needs no new listener.
        if ((dirtyFlags & 0x10L) != 0) {

            this.container.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ViewBindingAdapter.setColumnWidth(this.container, viewModelCountInt);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelSubtitle);
        }
    }
    /**
     * One instance shared by every pass; it forwards to _internalCallbackOnClick with callback id
     * 1.
     */
    private final View.OnClickListener mCallback;
    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, View callbackArg_1) {
        // callbackArg_0 is the id given to mCallback (1) and is not read, since this binding has
        // only one callback. A click while no presenter is set does nothing.
        boolean viewModelJavaLangObjectNull = false;
        AdItemPresenter viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClick();
        }
    }
}
