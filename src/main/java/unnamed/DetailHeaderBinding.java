/*
 * Binds an AboutViewModel to a header layout with an image, a content TextView, two unbound
 * TextViews and an included view_title binding. The observable callbacks and setViewModel set bits
 * in mDirtyFlags and request a rebind. executeBindings takes those bits and refreshes only the
 * parts they touch: 0x1 for the version text, 0x2 for the debug-visible flag, 0x4 for slot 2
 * (handled as the title binding), 0x8 for a new view model and 0x10 for a full invalidation. The
 * image's click listener is attached only on a full invalidation, and taps reach the view model's
 * onVersionTap through _internalCallbackOnClick.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class DetailHeaderBinding extends ViewDataBinding implements OnClickListener.Listener{

    /**
     * Six bound views in all; the root includes view_title, which is stored at index 3.
     */
    private static final IncludedLayouts sViewTitleIncludes =
            new IncludedLayouts(6);

    private static final SparseIntArray sViewIds;
    static {
        sViewTitleIncludes.setIncludes(0, new String[]{"view_title"},
                new int[]{3},
                new int[]{R.layout.view_title});
        sViewIds = new SparseIntArray();
        // appIn and comIn are found by id and stored at indexes 4 and 5; executeBindings gives
        // them no values.
        sViewIds.put(R.id.appIn, 4);
        sViewIds.put(R.id.comIn, 5);
    }

    public final TextView appInText;

    public final TextView comInText;

    public final ImageView imageView;

    public final ViewTitleBinding viewTitle;

    private final RelativeLayout rootLayout;

    public final TextView contentText;

    private final View.OnClickListener clickListener;

    private AboutViewModel viewModel;
    // Bits of pending changes; every bit is set until the first rebind.
    private long mDirtyFlags = -1L;

    public DetailHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // There are three observable slots: the version text (0), the debug flag (1), and slot 2,
        // which onFieldChange treats as the title binding.
        super(bindingComponent, root, 3);

        final Object[] bindings = mapBindings(bindingComponent, root, 6, sViewTitleIncludes, sViewIds);

        this.appInText = (TextView) bindings[4];

        this.comInText = (TextView) bindings[5];

        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);

        this.viewTitle = (ViewTitleBinding) bindings[3];
        setContainedBinding(this.viewTitle);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.contentText = (TextView) bindings[2];
        this.contentText.setTag(null);

        setRootTag(root);
        // listeners
        this.clickListener = new OnClickListener(this, 1);
        // The listener is created before invalidateAll, so the 0x10 pass always has a non-null
        // listener to attach.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // 0x10 alone meets every mask that executeBindings tests (0x19, 0x1a, 0x18 and
                // 0x10), so everything is rebound.
                mDirtyFlags = 0x10L;
        }
        viewTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (viewTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(AboutViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((ObservableField<SpannableString>) object, fieldId);
            case 1 :
                return onChangeViewModelFlag((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewTitle((ViewTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<SpannableString> ViewModelTitle, int fieldId) {
        // Only field id 0 on the observed object marks work; any other id returns false and leaves
        // the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlag(ObservableBoolean ViewModelFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewTitle(ViewTitleBinding ViewTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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

        boolean ViewModelFlagBBoolean = false;
        SpannableString ViewModelTitleBSpannableString = null;
        PageViewModel ViewModelTitleBar = null;
        AboutViewModel ViewModel = viewModel;
        ObservableField<SpannableString> ViewModelTitle = null;
        ObservableBoolean ViewModelFlag = null;

        // 0x1f is the union of all five bits; when none is set, nothing is read or updated.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 covers a version-text change, a new view model or a full invalidation. Example:
            // flags 0x2 (a flag change only) give 0x2 & 0x19 = 0, so the text is left alone.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (ViewModel != null) {
                        ViewModelTitle = ViewModel.getVersionText();
                    }
                    updateRegistration(0, ViewModelTitle);


                    if (ViewModelTitle != null) {
                        ViewModelTitleBSpannableString = ViewModelTitle.get();
                    }
            }
            // 0x1a covers a debug-flag change, a new view model or a full invalidation.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (ViewModel != null) {
                        ViewModelFlag = ViewModel.getDebugVisible();
                    }
                    updateRegistration(1, ViewModelFlag);


                    if (ViewModelFlag != null) {
                        // With no view model or no flag, the value stays false.
                        ViewModelFlagBBoolean = ViewModelFlag.get();
                    }
            }
            if ((dirtyFlags & 0x18L) != 0) {

                    if (ViewModel != null) {
                        ViewModelTitleBar = ViewModel.getTitleBar();
                    }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // This happens only on a full invalidation, so property changes don't re-attach the
            // listener.
            this.imageView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.viewTitle.setViewModel(ViewModelTitleBar);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The title's visibility input follows the debug flag and is boxed for the title
            // binding's setter.
            this.viewTitle.setVisible(Boolean.valueOf(ViewModelFlagBBoolean));
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewUtil.setTextIfChanged(this.contentText, ViewModelTitleBSpannableString);
        }
        // The title binding's own pending work runs after its view model and visibility have been
        // set above.
        executeBindingsOn(viewTitle);
    }

    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
            // viewModel != null
            boolean ViewModelJavaLangObjectNull = false;
            AboutViewModel ViewModel = viewModel;
            ViewModelJavaLangObjectNull = (ViewModel) != (null);




        if (ViewModelJavaLangObjectNull) {



            // A tap made before any view model is set does nothing.
            ViewModel.onVersionTap();
        }
    }
}
