/*
 * Binds a download thumbnail (container, image and label) to a DownloadViewModel. Seven observable
 * fields feed the label's text and ellipsizing, the container's width and background, and the
 * image's width, height and background. Each field change sets its slot bit, and a new view model
 * (0x80) or invalidateAll (0x100) sets a bit that every mask includes. executeBindings reads the
 * fields selected by the flags and passes their values to ViewBindingAdapter and
 * TextViewBindingAdapter. Taps on the container call onDownloadClick on whichever view model is
 * current at the moment of the tap.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;

public class ThumbnailBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    
    public final android.widget.RelativeLayout container;
    public final android.widget.ImageView image;
    public final android.widget.TextView label;
        private DownloadViewModel viewModel;
    /**
     * Bit layout: 0x1 to 0x40 are listener slots 0 to 6, 0x80 is a new view model and 0x100 a full
     * invalidate; -1 keeps bindings pending until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
/**
 * Generated dispatcher that forwards container taps to _internalCallbackOnClick with source id 1.
 */
private final android.view.View.OnClickListener clickListener;

    public ThumbnailBinding(DataBindingComponent bindingComponent, android.view.View root) {
        // 7 listener slots, one for each observable field that executeBindings registers.
        super(bindingComponent, root, 7);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        // The bindings indexes are 0 for the container, 1 for the label and 2 for the image; the
        // casts depend on that layout order.
        this.image = (android.widget.ImageView) bindings[2];
        this.image.setTag(null);
        this.label = (android.widget.TextView) bindings[1];
        this.label.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is in every mask (0x1ff and the per-field masks) and is the only bit that
                // attaches the click listener.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    public void setViewModel(DownloadViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
                // 0x80 is part of every slot's mask, so a new view model re-reads every field.
                mDirtyFlags |= 0x80L;
        }
        super.requestRebind();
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration indexes in executeBindings: 0 title, 1
        // containerWidthField, 2 imageBackgroundField, 3 imageWidthField, 4 imageHeightField, 5
        // colorField and 6 ellipsize; the handler called for each slot only sets that slot's bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelProgress((android.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelMax((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelAlign((android.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelMargin((android.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeViewModelColor((android.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeViewModelEllipsize((ObservableField<android.text.TextUtils.TruncateAt>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Only fieldId 0, the whole-value notification, marks the slot; the other
                        // handlers below work the same way for bits 0x2 to 0x40.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelProgress(android.databinding.ObservableInt ViewModelProgress, int fieldId) {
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
    private boolean onChangeViewModelMax(android.databinding.ObservableInt ViewModelMax, int fieldId) {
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
    private boolean onChangeViewModelAlign(android.databinding.ObservableInt ViewModelAlign, int fieldId) {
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
    private boolean onChangeViewModelMargin(android.databinding.ObservableInt ViewModelMargin, int fieldId) {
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
    private boolean onChangeViewModelColor(android.databinding.ObservableInt ViewModelColor, int fieldId) {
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
    private boolean onChangeViewModelEllipsize(ObservableField<android.text.TextUtils.TruncateAt> ViewModelEllipsize, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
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
            // The snapshot-and-clear happens under the lock, so a field change made during this
            // pass starts a new one.
            mDirtyFlags = 0;
        }
        DownloadViewModel viewModel = this.viewModel;
        ObservableField<java.lang.String> viewModelTitle = null;
        android.databinding.ObservableInt viewModelContainerWidthField = null;
        android.databinding.ObservableInt viewModelImageBackgroundField = null;
        android.databinding.ObservableInt viewModelImageWidthField = null;
        android.databinding.ObservableInt viewModelImageHeightField = null;
        android.databinding.ObservableInt viewModelColorField = null;
        ObservableField<android.text.TextUtils.TruncateAt> viewModelEllipsize = null;
        java.lang.String viewModelTitleGet = null;
        int viewModelContainerWidthFieldGet = 0;
        int viewModelImageBackgroundFieldGet = 0;
        int viewModelImageWidthFieldGet = 0;
        int viewModelImageHeightFieldGet = 0;
        int viewModelColorFieldGet = 0;
        android.text.TextUtils.TruncateAt viewModelEllipsizeGet = null;

        // 0x1ff is every bit. Example: an imageHeightField change sets 0x10, which passes only
        // 0x190, so only the image height is re-read and applied.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x181 is the title slot plus the new view model and invalidate bits; each later mask
            // follows the same pattern for its own slot.
            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                // Re-points slot 0 at the current title field, or detaches it when the view model
                // is null, leaving the label text null.
                updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                if (viewModel != null) {
                    // read viewModel.containerWidthField
                    viewModelContainerWidthField = viewModel.containerWidthField;
                }
                updateRegistration(1, viewModelContainerWidthField);
                if (viewModelContainerWidthField != null) {
                    // ObservableInt.get returns a primitive int, so a missing view model or field
                    // leaves the value at its default of 0, which is then passed to the setters
                    // below.
                    viewModelContainerWidthFieldGet = viewModelContainerWidthField.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                if (viewModel != null) {
                    // read viewModel.imageBackgroundField
                    viewModelImageBackgroundField = viewModel.imageBackgroundField;
                }
                updateRegistration(2, viewModelImageBackgroundField);
                if (viewModelImageBackgroundField != null) {
                    viewModelImageBackgroundFieldGet = viewModelImageBackgroundField.get();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                if (viewModel != null) {
                    // read viewModel.imageWidthField
                    viewModelImageWidthField = viewModel.imageWidthField;
                }
                updateRegistration(3, viewModelImageWidthField);
                if (viewModelImageWidthField != null) {
                    viewModelImageWidthFieldGet = viewModelImageWidthField.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    // read viewModel.imageHeightField
                    viewModelImageHeightField = viewModel.imageHeightField;
                }
                updateRegistration(4, viewModelImageHeightField);
                if (viewModelImageHeightField != null) {
                    viewModelImageHeightFieldGet = viewModelImageHeightField.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.colorField
                    viewModelColorField = viewModel.colorField;
                }
                updateRegistration(5, viewModelColorField);
                if (viewModelColorField != null) {
                    viewModelColorFieldGet = viewModelColorField.get();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.ellipsize
                    viewModelEllipsize = viewModel.ellipsize;
                }
                updateRegistration(6, viewModelEllipsize);
                if (viewModelEllipsize != null) {
                    viewModelEllipsizeGet = viewModelEllipsize.get();
                }
            }
        }
        // containerWidthField and colorField set the container's width and background;
        // imageWidthField, imageHeightField and imageBackgroundField set the image's.
        if ((dirtyFlags & 0x182L) != 0) {
            ViewBindingAdapter.setWidth(this.container, viewModelContainerWidthFieldGet);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Attached only on invalidate; because the callback reads this.viewModel at click
            // time, replacing the view model does not require re-attaching it.
            this.container.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // colorField, slot 5, is what sets the container's background, while
            // imageBackgroundField, slot 2, sets the image's background further down.
            ViewBindingAdapter.setBackground(this.container, viewModelColorFieldGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            ViewBindingAdapter.setWidth(this.image, viewModelImageWidthFieldGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            ViewBindingAdapter.setHeight(this.image, viewModelImageHeightFieldGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            ViewBindingAdapter.setBackground(this.image, viewModelImageBackgroundFieldGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // Ellipsize is applied to the label before its text within the same pass when both are
            // dirty.
            ViewBindingAdapter.setEllipsize(this.label, viewModelEllipsizeGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // The title text goes to the label and is refreshed only under 0x181.
            TextViewBindingAdapter.setText(this.label, viewModelTitleGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        DownloadViewModel viewModel = this.viewModel;


        // The view model is copied into a local so that it is checked and called on the same
        // reference; a tap with no view model does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onDownloadClick();
        }
    }
}
