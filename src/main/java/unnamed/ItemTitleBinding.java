/*
 * Binds a title row, made of a text view and an icon, to a BackViewModel. The model's title and
 * visible observables are registered in local slots 0 and 1 during executeBindings. Their change
 * callbacks set dirty bits that decide which updates run on the next pass: the text, the
 * visibility or the click listener. A click on the icon reaches _internalCallbackOnClick through
 * mCallback1, which forwards it to onBackClick on the model set at click time.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

public class ItemTitleBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;

    private BackViewModel mViewModel;

    public final android.widget.ImageView icon;
    /**
     * Built once in the constructor and shared across model changes, because it looks up the model
     * only when a click happens.
     */
    private final android.view.View.OnClickListener mCallback1;
    public final android.widget.TextView title;
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The bits mean: 0x1 title changed, 0x2 visible changed, 0x4 model replaced, 0x8 full
     * invalidation.
     */
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        // All three views are reached through their binding tags, so this layout needs no id
        // lookup table and has no includes.
        sViewsWithIds = null;
    }

    public ItemTitleBinding(DataBindingComponent bindingComponent, View root) {
        // There are two observable slots: title in slot 0 and visible in slot 1.
        super(bindingComponent, root, 2);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // initialize views
        this.icon = (android.widget.ImageView) bindings[2];
        this.icon.setTag(null);
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Only the full-invalidation bit is set. The masks 0xd and 0xe both contain 0x8,
                // so the constructor's pass also reads the title and the visibility and attaches
                // the click listener.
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

    public void setViewModel(BackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is part of both value masks, 0xd and 0xe, so a new model causes the title and
            // the visibility to be re-read.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the title field and slot 1 is the visible field, matching the ids passed to
        // updateRegistration below.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelVisible((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        // Only fieldId 0 sets the bit. Other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisible(android.databinding.ObservableBoolean ViewModelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        BackViewModel viewModel = mViewModel;
        android.databinding.ObservableBoolean viewModelVisible = null;
        // Starts at 0, which is View.VISIBLE. It is changed only to GONE below, and only when the
        // visibility block runs.
        int viewModelVisibleViewModelVisibleViewGONEViewVISIBLE = 0;
        java.lang.String viewModelTitleJavaLangString;

        // The mask 0xf matches any of the title, visible, model-replaced or full-invalidation
        // bits.
        if ((dirtyFlags & 0xfL) != 0) {

            // The mask 0xd is title, model and full invalidation. A change to visible alone skips
            // re-reading the title.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<java.lang.String> viewModelTitle = null;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                // Registering slot 0 on the current title observable is what makes
                // onChangeViewModelTitle fire on later title changes.
                updateRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleJavaLangString = viewModelTitle.get();
                } else {
                    viewModelTitleJavaLangString = null;
                }
            } else {
                viewModelTitleJavaLangString = null;
            }

            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.visible;
                }
                // Registering slot 1 routes later changes of visible to onChangeViewModelVisible.
                updateRegistration(1, viewModelVisible);

                boolean viewModelVisibleGet = false;
                if (viewModelVisible != null) {
                    // read viewModel.visible.get()
                    viewModelVisibleGet = viewModelVisible.get();
                }
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelVisibleGet) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read viewModel.visible.get() ? View.VISIBLE : View.GONE
                if (!viewModelVisibleGet) {
                    // Example: visible true leaves 0 (VISIBLE). Visible false, or a null model or
                    // observable, gives GONE.
                    viewModelVisibleViewModelVisibleViewGONEViewVISIBLE = android.view.View.GONE;
                }
            }
        } else {
            viewModelTitleJavaLangString = null;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is attached only on a full invalidation. It reads the model at click
            // time, so replacing the model needs no reattachment.
            this.icon.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null model or a null title observable passes null here.
            TextViewUtil.setTextIfChanged(this.title, viewModelTitleJavaLangString);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Only the title text is shown or hidden, not the icon or the row.
            this.title.setVisibility(viewModelVisibleViewModelVisibleViewGONEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        BackViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectnullViewModelnull = false;



        // A click that arrives while no model is set is ignored.
        viewModelJavaLangObjectnullViewModelnull = (viewModel) != (null);
        if (viewModelJavaLangObjectnullViewModelnull) {



            viewModel.onBackClick();
        }
    }
}
