/*
 * Keeps a selectable record row in step with a RecordDetailViewModel and writes the user's check
 * box choice back into it. On each pass executeBindings() sizes and loads the image, sets title
 * and content text, and shows or hides the check box and content. When the whole model changes, it
 * also attaches a row click handler built from the model. The check box is two-way: an inverse
 * listener, attached only on a full rebind, copies toggles into the model's selected flag. That
 * flag's change then returns as bit 0x2 and is written back to the box. All dirty-flag access
 * holds the object's lock.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import valtalio.mobile.R;

/**
 * Binds a RecordDetailViewModel to a row with an image, check box, title and content text. Each
 * observable property owns one bit of mDirtyFlags, and executeBindings() redraws only the views
 * whose bits are set.
 */
public class SelectableItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * R.id.image_layout gets slot 5, and mapBindings() fills slots 0 to 4 with the bound views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.image_layout, 5);
    }
    // views
    public final CheckBox checkBox;
    public final TextView contentText;
    public final SimpleDraweeView image;
    public final FrameLayout imageLayout;
    public final LinearLayout rootLayout;
    public final TextView titleText;
    // variables
    private RecordDetailViewModel viewModel;
    /**
     * Bit layout: 0x1 number, 0x2 selected, 0x4 title, 0x8 subtitle, 0x10 description, 0x20
     * expanded, 0x40 view model replaced, 0x80 full rebind. The constructor's invalidateAll()
     * overwrites this start value with 0x80.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private ViewModelClickListener viewModelOnClickListener;
    // writes the check box state back into the view model's selected flag
    private InverseBindingListener checkBoxCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the box as the user left it and stores that in the current model's selected
            // flag; with no model or no selected observable the toggle is dropped. Storing fires
            // the observable, which sets bit 0x2 and leads to a setChecked() with the same value.
            boolean checked = SelectableItemBinding.this.checkBox.isChecked();
            RecordDetailViewModel viewModel = SelectableItemBinding.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean viewModelSelected = viewModel.getSelected();
                if (viewModelSelected != null) {
                    viewModelSelected.set(checked);
                }
            }
        }
    };
    
    public SelectableItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six observable slots, 0 to 5, one for each property read in executeBindings().
        super(bindingComponent, root, 6);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.checkBox = (CheckBox) bindings[2];
        this.checkBox.setTag(null);
        this.contentText = (TextView) bindings[4];
        this.contentText.setTag(null);
        this.image = (SimpleDraweeView) bindings[1];
        this.image.setTag(null);
        // imageLayout is only looked up by id, so unlike the bound views its tag is left
        // unchanged.
        this.imageLayout = (FrameLayout) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    /**
     * Leaves only the full-rebind bit set. Every mask in executeBindings() includes 0x80, so the
     * next pass re-reads every property and reinstalls the check box listener.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // Stays true from any bit being set until executeBindings() clears the flags, including a
        // bit set while executeBindings() was running.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void setViewModel(RecordDetailViewModel viewModel) {
        // Bit 0x40 is in every mask except the 0x80-only listener install. A new model therefore
        // re-reads and re-registers all six properties and rebuilds the click handler, while the
        // check box listener stays as it was.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public RecordDetailViewModel getViewModel() {
        return viewModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers must match the index executeBindings() passes when it reads each property: 0
        // number through 5 expanded. Any other id returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNumber((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelSelected((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelSubtitle((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelDescription((ObservableField<CharSequence>) object, fieldId);
            case 5 :
                return onChangeViewModelExpanded((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNumber(ObservableField<Integer> ViewModelNumber, int fieldId) {
        // Value changes arrive with field id 0, and any other id is ignored. Bit 0x1 feeds only
        // the image aspect through mask 0xc1.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 reaches only the checked state, through mask 0xc2. It is set both by changes made in
     * the model and by the user's own toggles coming back through checkBoxCheckedListener.
     */
    private boolean onChangeViewModelSelected(ObservableBoolean ViewModelSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 reloads the image through mask 0xc8; it never touches any text.
     */
    private boolean onChangeViewModelSubtitle(ObservableField<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(ObservableField<CharSequence> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 controls only the check box visibility, through mask 0xe0.
     */
    private boolean onChangeViewModelExpanded(ObservableBoolean ViewModelExpanded, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        RecordDetailViewModel viewModel = this.viewModel;
        int viewModelNumberGet;
        boolean viewModelSelectedGet;
        String viewModelTitleGet;
        String viewModelSubtitleGet;
        CharSequence viewModelDescriptionGet;
        int descriptionVisibility;
        ViewModelClickListener viewModelOnClick;
        int checkBoxVisibility;

        // With no low-byte bit set, the else branch supplies defaults and no write below runs,
        // since every write mask lies inside 0xff.
        if ((dirtyFlags & 0xffL) != 0L) {
            if ((dirtyFlags & 0xc1L) != 0L) {
                // read viewModel.number
                ObservableField<Integer> viewModelNumber;
                if (viewModel != null) {
                    viewModelNumber = viewModel.getColumns();
                } else {
                    viewModelNumber = null;
                }
                updateRegistration(0, viewModelNumber);
                // safeUnbox turns a missing observable or a null Integer into 0, and that 0 is
                // what setImageAspect() then receives.
                viewModelNumberGet = ViewDataBinding.safeUnbox(viewModelNumber != null ? viewModelNumber.get() : null);
            } else {
                viewModelNumberGet = 0;
            }
            if ((dirtyFlags & 0xc2L) != 0L) {
                // read viewModel.selected
                ObservableBoolean viewModelSelected;
                if (viewModel != null) {
                    viewModelSelected = viewModel.getSelected();
                } else {
                    viewModelSelected = null;
                }
                updateRegistration(1, viewModelSelected);
                if (viewModelSelected != null) {
                    viewModelSelectedGet = viewModelSelected.get();
                } else {
                    viewModelSelectedGet = false;
                }
            } else {
                viewModelSelectedGet = false;
            }
            if ((dirtyFlags & 0xc4L) != 0L) {
                // read viewModel.title
                ObservableField<String> viewModelTitle;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle2();
                } else {
                    viewModelTitle = null;
                }
                updateRegistration(2, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                } else {
                    viewModelTitleGet = null;
                }
            } else {
                viewModelTitleGet = null;
            }
            if ((dirtyFlags & 0xc8L) != 0L) {
                // read viewModel.subtitle
                ObservableField<String> viewModelSubtitle;
                if (viewModel != null) {
                    // The subtitle slot reads getImage(), and its string becomes the image source
                    // rather than any shown text.
                    viewModelSubtitle = viewModel.getImage();
                } else {
                    viewModelSubtitle = null;
                }
                updateRegistration(3, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                } else {
                    viewModelSubtitleGet = null;
                }
            } else {
                viewModelSubtitleGet = null;
            }
            long descriptionFlags = dirtyFlags & 0xd0L;
            if (descriptionFlags != 0L) {
                // read viewModel.description
                ObservableField<CharSequence> viewModelDescription;
                if (viewModel != null) {
                    viewModelDescription = viewModel.getContent();
                } else {
                    viewModelDescription = null;
                }
                updateRegistration(4, viewModelDescription);
                if (viewModelDescription != null) {
                    viewModelDescriptionGet = viewModelDescription.get();
                } else {
                    viewModelDescriptionGet = null;
                }
                // Null and empty text both count as no description.
                boolean hasDescription = !TextUtils.isEmpty(viewModelDescriptionGet);
                if (descriptionFlags != 0L) {
                    if (hasDescription) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // INVISIBLE keeps the content row's space when there is no description. Example:
                // "" gives INVISIBLE and an empty text, while "note" gives VISIBLE.
                descriptionVisibility = hasDescription ? View.VISIBLE : View.INVISIBLE;
            } else {
                descriptionVisibility = 0;
                viewModelDescriptionGet = null;
            }
            // The click handler is rebuilt only when the whole model changes (0x40 or 0x80), not
            // when a single property changes. One ViewModelClickListener is created on first use
            // and reused, and withViewModel() points it at the current model. A null model yields
            // no handler, so the row's click listener is cleared below.
            if ((dirtyFlags & 0xc0L) != 0L && viewModel != null) {
                // read viewModel::onFavClick
                ViewModelClickListener listener;
                if (this.viewModelOnClickListener == null) {
                    listener = new ViewModelClickListener();
                    this.viewModelOnClickListener = listener;
                } else {
                    listener = this.viewModelOnClickListener;
                }
                viewModelOnClick = listener.withViewModel(viewModel);
            } else {
                viewModelOnClick = null;
            }
            long expandedFlags = dirtyFlags & 0xe0L;
            if (expandedFlags != 0L) {
                // read viewModel.expanded
                ObservableBoolean viewModelExpanded;
                if (viewModel != null) {
                    viewModelExpanded = viewModel.getSelectable();
                } else {
                    viewModelExpanded = null;
                }
                updateRegistration(5, viewModelExpanded);
                boolean viewModelExpandedGet;
                if (viewModelExpanded != null) {
                    viewModelExpandedGet = viewModelExpanded.get();
                } else {
                    viewModelExpandedGet = false;
                }
                if (expandedFlags != 0L) {
                    if (viewModelExpandedGet) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // The box shows only when getSelectable() holds true. False, a null model or a
                // null observable give GONE, so the box then takes no space.
                if (!viewModelExpandedGet) {
                    checkBoxVisibility = View.GONE;
                } else {
                    checkBoxVisibility = View.VISIBLE;
                }
            } else {
                checkBoxVisibility = 0;
            }
        } else {
            checkBoxVisibility = 0;
            viewModelNumberGet = 0;
            descriptionVisibility = 0;
            viewModelSelectedGet = false;
            viewModelTitleGet = null;
            viewModelSubtitleGet = null;
            viewModelDescriptionGet = null;
            viewModelOnClick = null;
        }
        // When both masks match, as on a full rebind, the aspect is set before the image source is
        // loaded in the same pass.
        if ((dirtyFlags & 0xc1L) != 0L) {
            FrescoHelper.setImageAspect(this.image, viewModelNumberGet);
        }
        if ((dirtyFlags & 0xc8L) != 0L) {
            FrescoHelper.loadImage(this.image, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xc0L) != 0L) {
            // Written under 0xc0 only, so a property change never replaces the handler; a null
            // value removes click handling from the row.
            this.rootLayout.setOnClickListener(viewModelOnClick);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            // CompoundButtonBindingAdapter.setChecked() leaves the box alone when it already shows
            // the value, so the round trip from checkBoxCheckedListener ends here instead of
            // looping.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelSelectedGet);
        }
        if ((dirtyFlags & 0xe0L) != 0L) {
            this.checkBox.setVisibility(checkBoxVisibility);
        }
        if ((dirtyFlags & 0x80L) != 0L) {
            // Runs only on a full rebind. It attaches the inverse listener with no extra
            // OnCheckedChangeListener, and that listener looks up viewModel afresh on each toggle,
            // so a model swap needs no reinstall.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener) null, checkBoxCheckedListener);
        }
        if ((dirtyFlags & 0xd0L) != 0L) {
            TextViewBindingAdapter.setText(this.contentText, viewModelDescriptionGet);
            this.contentText.setVisibility(descriptionVisibility);
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
    }
    /**
     * Reusable click target: withViewModel() repoints the one instance at a model, and onClick()
     * forwards the clicked view to that model's onFavClick().
     */
    public static class ViewModelClickListener implements View.OnClickListener {
        private RecordDetailViewModel value;
        @Override
        public void onClick(View arg0) {
            this.value.onFavClick(arg0);
        }
        public ViewModelClickListener withViewModel(RecordDetailViewModel value) {
            this.value = value;
            // Returns null for a null model, so the caller installs no handler rather than one
            // with no model to call.
            return value == null ? null : this;
        }
    }
}
