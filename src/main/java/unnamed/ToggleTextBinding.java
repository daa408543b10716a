/*
 * Shows one switchable option as a line of text whose color follows the selected flag of a
 * DefinitionSwitchViewModel, and passes clicks on it to the model's notifySwitch(). The title and
 * selected observables set bits 0x1 and 0x2, setViewModel() sets 0x4 and invalidateAll() sets 0x8.
 * executeBindings() takes and clears those bits, rewrites the text and color they cover, and
 * attaches the click callback only on a full rebind.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class ToggleTextBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final TextView titleText;
    // variables
    private DefinitionSwitchViewModel viewModel;
    /**
     * Bit layout: 0x1 title, 0x2 selected, 0x4 view model replaced, 0x8 full rebind. The
     * constructor's invalidateAll() overwrites this start value with 0x8.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback1;
    
    public ToggleTextBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the title and 1 for the selected flag.
        super(bindingComponent, root, 2);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // The generated OnClickListener calls _internalCallbackOnClick() with source id 1. It must
        // exist before invalidateAll(), because the first full-rebind pass attaches it to
        // titleText.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
    
    public void setViewModel(DefinitionSwitchViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public DefinitionSwitchViewModel getViewModel() {
        return viewModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelSelected((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            // Value changes arrive with field id 0, and any other id is ignored; bit 0x1 drives
            // only the text, through mask 0xd.
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelected(ObservableBoolean ViewModelSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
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
        DefinitionSwitchViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelSelected = null;
        int titleTextColor = 0;
        String viewModelTitleGet;

        if ((dirtyFlags & 0xfL) != 0L) {
            // 0xd is the title bit 0x1 plus 0x4 and 0x8, so a change of bit 0x2 alone leaves the
            // text untouched.
            if ((dirtyFlags & 0xdL) != 0L) {
                // read viewModel.title
                ObservableField<String> viewModelTitle;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                } else {
                    viewModelTitle = null;
                }
                updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                } else {
                    viewModelTitleGet = null;
                }
            } else {
                viewModelTitleGet = null;
            }
            // 0xe pairs the selected bit with 0x4 and 0x8. Example: the flag turning true sets
            // only 0x2, so the color becomes control_definition_selected while the text stays as
            // it was.
            long selectedFlags = dirtyFlags & 0xeL;
            if (selectedFlags != 0L) {
                // read viewModel.selected
                if (viewModel != null) {
                    viewModelSelected = viewModel.getSelected();
                }
                updateRegistration(1, viewModelSelected);
                boolean viewModelSelectedGet = false;
                if (viewModelSelected != null) {
                    viewModelSelectedGet = viewModelSelected.get();
                }
                if (selectedFlags != 0L) {
                    if (viewModelSelectedGet) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // selected ? @color/control_definition_selected : @color/black
                titleTextColor = viewModelSelectedGet ? getColorFromResource(titleText, R.color.control_definition_selected) : getColorFromResource(titleText, R.color.black);
            }
        } else {
            viewModelTitleGet = null;
        }
        if ((dirtyFlags & 0x8L) != 0L) {
            // Only a full rebind attaches the callback. A model swap keeps the same callback,
            // which looks the model up at click time.
            this.titleText.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            // The color is an int resolved from resources in the read step. With a null model or a
            // null flag it is black.
            this.titleText.setTextColor(titleTextColor);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // The model is fetched when the click happens, so a click reaches whichever model is set
        // then, and with no model set a click does nothing. sourceId is not checked, since
        // mCallback1 is the only callback built here.
        DefinitionSwitchViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.notifySwitch();
        }
    }
}
