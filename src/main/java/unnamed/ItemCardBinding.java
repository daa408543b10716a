/*
 * Binds a card layout to a ProjectionViewModel. It fills the icon's background, the title and
 * subtitle text and the root visibility, and a root click calls onProjectionClick. Four
 * observables are watched in slots 0 to 3, each with its own dirty bit (0x1 icon, 0x2 visibility,
 * 0x4 title, 0x8 subtitle); 0x10 marks a new view model and 0x20 a full refresh. executeBindings
 * takes and clears the bits. For each view it fetches, registers and applies again only when that
 * view's own bit, the model bit or the refresh bit is set. Clicks pass through one callback object
 * that routes back to this binding.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The callback listener interface lets mCallback1 hand root clicks back to
 * _internalCallbackOnClick.
 */
public class ItemCardBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final ImageView icon;
    public final TextView title;
    public final LinearLayout root;
    public final TextView subtitle;
    // variables
    private ProjectionViewModel mViewModel;
    // listeners
    private final View.OnClickListener mCallback1;

    public ItemCardBinding(DataBindingComponent bindingComponent, View root) {
        // Four observable slots, matching the icon, visibility, title and subtitle registrations
        // in executeBindings.
        super(bindingComponent, root, 4);
        // Four tagged views: 0 is the root, 1 the icon, 2 the subtitle and 3 the title, as the
        // casts below pick them.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (TextView) bindings[3];
        this.title.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.subtitle = (TextView) bindings[2];
        this.subtitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // This runs after mCallback1 exists, because the refresh bit it sets is the only one that
        // attaches the callback to the root.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask in executeBindings(), so this alone refreshes every view
                // and attaches the click listener.
                mDirtyFlags = 0x20L;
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

    public void setViewModel(ProjectionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in every view mask, so a new model refreshes every view. The click listener
            // is not reattached, because it reads mViewModel only when the click happens.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 3 match the updateRegistration(slot, value) calls in executeBindings() for
        // icon, visibility, title and subtitle. Each handler sets its bit only for field id 0.
        switch (localFieldId) {
            case 0 :
                // These are unchecked casts; each slot only ever holds the type that
                // executeBindings registers for it.
                return onChangeIcon((ObservableField<Drawable>) object, fieldId);
            case 1 :
                return onChangeVisibility((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcon(ObservableField<Drawable> Icon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibility(ObservableBoolean Visibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(ObservableField<String> Subtitle, int fieldId) {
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
        ProjectionViewModel viewModel = mViewModel;
        // viewModel.visibility
        ObservableBoolean viewModelVisibility = null;
        // viewModel.visibility.get()
        boolean viewModelVisibilityGet = false;
        // viewModel.icon.get()
        Drawable viewModelIconGet = null;
        // viewModel.subtitle.get()
        String viewModelSubtitleGet = null;
        // viewModel.icon
        ObservableField<Drawable> viewModelIcon = null;
        // viewModel.visibility.get() ? View.VISIBLE : View.GONE
        int viewModelVisibilityGetViewVISIBLEViewGONE = 0;
        // viewModel.subtitle
        ObservableField<String> viewModelSubtitle = null;
        // viewModel.title
        ObservableField<String> viewModelTitle = null;
        // viewModel.title.get()
        String viewModelTitleGet = null;

        // 0x3f is the union of all six input bits, so nothing is read when no input has changed.
        if ((dirtyFlags & 0x3fL) != 0) {
            // The icon path runs for 0x1, 0x10 or 0x20. For example, a title change (0x4) skips it
            // and leaves the icon as it is.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    viewModelIcon = viewModel.getIcon();
                }
                // Registering on every pass through here moves slot 0 onto the current model's
                // icon field after the model is replaced.
                updateRegistration(0, viewModelIcon);

                if (viewModelIcon != null) {
                    viewModelIconGet = viewModelIcon.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // Visibility comes from the model's control-visible flag. A null model or flag
                    // leaves it false, which hides the root.
                    viewModelVisibility = viewModel.getControlVisible();
                }
                updateRegistration(1, viewModelVisibility);

                if (viewModelVisibility != null) {
                    viewModelVisibilityGet = viewModelVisibility.get();
                }
                if(viewModelVisibilityGet) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }

                viewModelVisibilityGetViewVISIBLEViewGONE = ((viewModelVisibilityGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // The title view shows the model's bind text, and the subtitle view shows its
                    // play text.
                    viewModelTitle = viewModel.getBindText();
                }
                updateRegistration(2, viewModelTitle);

                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getPlayText();
                }
                updateRegistration(3, viewModelSubtitle);

                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The icon drawable is set as the view's background, not as its image content.
            ViewBindingAdapter.setBackground(this.icon, viewModelIconGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelTitleGet);
        }
        // Only the refresh bit attaches the listener, because the same callback object serves
        // every model.
        if ((dirtyFlags & 0x20L) != 0) {
            this.root.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.root.setVisibility(viewModelVisibilityGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitleGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int callbackArg0, View callbackArg1) {
        // mViewModel is read when the click happens, so a click with no model does nothing, and a
        // model set later is the one called.
        ProjectionViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onProjectionClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
