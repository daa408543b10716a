/*
 * Binds an address edit screen to a SpaceViewModel. Observable province and city names fill two
 * tappable text views, an observable address line fills an EditText, an observable flag shows or
 * hides the included progress bar, and the title bar receives the model's title bar page model.
 * Each observable sits in a numbered slot. A change reaches onFieldChange, which ORs its bit into
 * mDirtyFlags, and executeBindings later reads and clears those bits and updates only the views
 * whose masks match. Typed text flows back through editTextCallback, taps return through
 * _internalCallbackOnClick by listener id, and the constructor's invalidateAll sets the bit that
 * attaches both on the first pass.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import valtalio.mobile.R;

/**
 * Binds the address edit screen to a SpaceViewModel. The bits are 0x1 loading, 0x2 province
 * name, 0x4 address line, 0x8 city name, 0x10 progress include, 0x20 new view model and 0x40 full
 * refresh. 0x7f covers them all.
 */
public class EditSelectBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Eight binding indexes; merge_progressbar is included under index 0 and stored at index 7,
     * and view_title is included under index 1 and stored at index 6.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"merge_progressbar"}, new int[]{7}, new int[]{R.layout.merge_progressbar});
        sIncludes.setIncludes(1, new String[]{"view_title"}, new int[]{6}, new int[]{R.layout.view_title});
        // No id table is needed, because every bound view is mapped by its tag.
        sViewsWithIds = null;
    }

    public final MergeProgressBarBinding progressBinding;
    public final Button cancelButton;
    public final TextView selectText;
    public final TextView deleteText;
    public final EditText editText;
    private final ViewTitleBinding titleBinding;
    private final LinearLayout contentLayout;
    private final FrameLayout frameLayout;
    private final View.OnClickListener clickHandlerOne;
    private final View.OnClickListener clickHandlerTwo;
    private final View.OnClickListener clickHandlerThree;
    private SpaceViewModel viewModel;
    /**
     * Starts with every bit set until invalidateAll narrows it to 0x40. Bits from 0x80 up are set
     * only on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    /**
     * Reverse half of the two-way address binding: it reads the EditText's current text and stores
     * it in the model's address line. With no view model, or a model whose address line is null,
     * the typed text is not stored. It is attached as a text watcher only on a full refresh pass.
     */
    private InverseBindingListener editTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(editText);
            SpaceViewModel viewModel = EditSelectBinding.this.viewModel;
            boolean ok = (viewModel != null) ? true : false;
            ObservableField<String> addressLine = null;
            if (ok) {
                addressLine = viewModel.getAddressLine();
            }
            ok = (addressLine != null) ? true : false;
            if (ok) {
                addressLine.set(value);
            }
        }
    };

    public EditSelectBinding(DataBindingComponent component, View root) {
        // Five observable slots, one for each case 0 to 4 in onFieldChange.
        super(component, root, 5);
        final Object[] bindings = ViewDataBinding.mapBindings(component, root, 8, sIncludes, sViewsWithIds);
        this.cancelButton = (Button) bindings[5];
        // Clears the tag that mapBindings used to find this view; each bound view below gets the
        // same treatment.
        this.cancelButton.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.titleBinding = (ViewTitleBinding) bindings[6];
        this.setContainedBinding(this.titleBinding);
        this.progressBinding = (MergeProgressBarBinding) bindings[7];
        this.setContainedBinding(this.progressBinding);
        this.selectText = (TextView) bindings[2];
        this.selectText.setTag(null);
        this.deleteText = (TextView) bindings[3];
        this.deleteText.setTag(null);
        this.editText = (EditText) bindings[4];
        this.editText.setTag(null);
        this.setRootTag(root);
        // The OnClickListener ids must match the cases in _internalCallbackOnClick: 2 opens cities,
        // 3 submits and 1 opens provinces.
        this.clickHandlerOne = new OnClickListener(this, 2);
        this.clickHandlerTwo = new OnClickListener(this, 3);
        this.clickHandlerThree = new OnClickListener(this, 1);

        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40;
        }
        // Included bindings are invalidated too, so a full refresh also redraws the title and
        // progress views.
        this.titleBinding.invalidateAll();
        this.progressBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in either include counts, since executeBindings runs both.
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        if (progressBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public void setViewModel(SpaceViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x20 is in masks 0x61, 0x62, 0x64, 0x68 and 0x60. The next pass therefore
            // refetches each observable from the new model, reregisters its slot and rebinds the
            // title bar.
            mDirtyFlags |= 0x20;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // localFieldId is the slot number that updateRegistration gave the observable. The
                // handler sets the matching bit and returns true so the framework schedules a
                // rebind.
                return onChangeIsEditing((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeHint((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeLabel((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeProgressBinding((MergeProgressBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIsEditing(ObservableBoolean isEditing, int fieldId) {
        // Only fieldId 0, the whole-value notice an observable sends on set, marks the bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHint(ObservableField<String> hint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLabel(ObservableField<String> label, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProgressBinding(MergeProgressBarBinding progressBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // variable
        long dirtyFlags = 0L;
        boolean isEditing = false;
        ObservableBoolean isEditingObservable = null;
        ObservableField<String> label = null;
        ObservableField<String> hint = null;
        int status = 0;
        SpaceViewModel viewModel = null;
        String title = null;
        String cityText = null;
        String address = null;
        ObservableField<String> labelObservable = null;
        PageViewModel pageViewModel = null;

        boolean labelEmpty = false;
        boolean hintEmpty = false;


        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // keeps its bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        viewModel = this.viewModel;

        if ((dirtyFlags & 0x7fL) != 0L) {



            // 0x61 combines loading (0x1), new model (0x20) and full refresh (0x40); each other
            // mask pairs its own bit with 0x60 in the same way.
            if ((dirtyFlags & 0x61L) != 0L) {
                if (viewModel != null) {
                    isEditingObservable = viewModel.getLoading();
                }
                // Moves slot 0's listener to this observable, or drops it when null, so later set
                // calls on the loading flag reach onChangeIsEditing.
                updateRegistration(0, isEditingObservable);

                isEditing = (isEditingObservable != null) ? isEditingObservable.get() : false;
                if ((dirtyFlags & 0x61L) != 0L) {
                    if (isEditing) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // Loading true gives 0 and shows the progress include; false, a missing model or a
                // missing observable gives 8.
                status = (isEditing) ? 0 : 8;
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                if (viewModel != null) {
                    label = viewModel.getProvinceName();
                }
                updateRegistration(1, label);

                title = (label != null) ? label.get() : null;
                // A null province name, whether from a missing model, a missing observable or an
                // unset value, is flagged here and replaced below with the edit_select string.
                labelEmpty = (title == null);
                if ((dirtyFlags & 0x62L) != 0L) {
                    if (labelEmpty) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            }
            // The title bar model is not observed, so it is fetched again only when the model is
            // replaced or everything is refreshed.
            if ((dirtyFlags & 0x60L) != 0L) {
                if (viewModel != null) {
                    pageViewModel = viewModel.getTitleBar();
                }
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                if (viewModel != null) {
                    labelObservable = viewModel.getAddressLine();
                }
                updateRegistration(2, labelObservable);

                address = (labelObservable != null) ? labelObservable.get() : null;
            }
            if ((dirtyFlags & 0x68L) != 0L) {
                if (viewModel != null) {
                    hint = viewModel.getCityName();
                }
                updateRegistration(3, hint);

                cityText = (hint != null) ? hint.get() : null;
                // The same fallback rule as the province name, applied to the city text.
                hintEmpty = (cityText == null);
                if ((dirtyFlags & 0x68L) != 0L) {
                    if (hintEmpty) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            }
        }
        // 设置资源信息
        if ((dirtyFlags & 0x62L) != 0L) {
            // The fallback is resolved after the fetch block. For example, a city name holding
            // null shows the edit_select string in deleteText, while a non-null empty string shows
            // as empty.
            if (labelEmpty) {
                title = this.selectText.getResources().getString(R.string.edit_select);
            }
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            if (hintEmpty) {
                cityText = this.deleteText.getResources().getString(R.string.edit_select);
            }
        }

        // The click handlers read this.viewModel at tap time, so replacing the model needs no
        // reattachment, and only a full refresh attaches them.
        if ((dirtyFlags & 0x40L) != 0L) {
            this.cancelButton.setOnClickListener(clickHandlerTwo);
            this.selectText.setOnClickListener(clickHandlerThree);
            this.deleteText.setOnClickListener(clickHandlerOne);
            // The three null arguments leave the before, on and after text hooks empty;
            // editTextCallback is the only one set.
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, editTextCallback);
        }
        if ((dirtyFlags & 0x60L) != 0L) {
            this.titleBinding.setViewModel(pageViewModel);
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            // 0 UI 显示
            // 8 UI 隐藏
            this.progressBinding.getRoot().setVisibility(status);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            TextViewBindingAdapter.setText(this.selectText, title);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            TextViewBindingAdapter.setText(this.deleteText, cityText);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            // Writes the same address line that editTextCallback updates, so text typed into the
            // field comes back here on the next pass that carries the address bit.
            TextViewBindingAdapter.setText(this.editText, address);
        }

        // Included bindings run last, after this pass has set their inputs.
        executeBindingsOn(titleBinding);
        executeBindingsOn(progressBinding);
    }

    @Override
    public final void _internalCallbackOnClick(int id, View view) {
        // listener impl
        SpaceViewModel viewModel = null;
        // The case ids follow the OnClickListener ids from the constructor: 1 for selectText, 2 for
        // deleteText and 3 for cancelButton. Each case does nothing when there is no view model.
        switch (id) {
            case 1:
                viewModel = this.viewModel;
                boolean ok = (viewModel != null) ? true : false;
                if (ok) {
                    viewModel.showProvinces();
                }
                break;
            case 3:
                viewModel = this.viewModel;
                ok = (viewModel != null) ? true : false;
                if (ok) {
                    viewModel.submit();
                }
                break;
            case 2:
                viewModel = this.viewModel;
                ok = (viewModel != null) ? true : false;
                if (ok) {
                    viewModel.showCities();
                }
                break;
            default:
                break;
        }

    }
}
