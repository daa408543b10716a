/*
 * Shows one channel item: a title, an icon and a subtitle, each read from its own observable on a
 * ChannelItemViewModel. The view model sets bit 8, and each observable has its own bit and slot.
 * setViewModel therefore refreshes all three views, while a field change refreshes only its own
 * view. executeBindings first re-registers and reads the observables whose bits are set, then
 * writes only those views.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class ChannelItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // one bit per observed field, then the view model, then a full rebind
    private long mDirtyFlags = -1;

    // views
    private final RelativeLayout container;
    private final TextView titleView;
    public final SimpleDraweeView iconView;
    public final TextView subtitleView;

    private ChannelItemViewModel mViewModel;

    public ChannelItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 for the title, 1 for the icon and 2 for the subtitle.
        super(bindingComponent, root, 3);

        // Four views in slots 0 to 3, each tagged for binding; there are no id-only views.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        container = (RelativeLayout) bindings[0];
        container.setTag(null);
        titleView = (TextView) bindings[2];
        titleView.setTag(null);
        iconView = (SimpleDraweeView) bindings[1];
        iconView.setTag(null);
        subtitleView = (TextView) bindings[3];
        subtitleView.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 16 passes every mask in executeBindings, so all three views are refreshed on the
            // next pass.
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

    public void setViewModel(ChannelItemViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 8 passes all three masks in executeBindings, so a new view model re-reads and
            // re-registers every field.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public ChannelItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 1: return onChangeViewModelIcon((ObservableField<String>) object, fieldId);
            // The subtitle field holds CharSequence rather than String, so text that is not a
            // plain String can be passed to subtitleView.
            case 2: return onChangeViewModelSubtitle((ObservableField<CharSequence>) object, fieldId);
        }
        return false;
    }
    // field id 0 is reported when the whole observable changed
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIcon(ObservableField<String> ViewModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(ObservableField<CharSequence> ViewModelSubtitle, int fieldId) {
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
        String viewModelTitle = null;
        ChannelItemViewModel viewModel = mViewModel;
        CharSequence viewModelSubtitle = null;
        String viewModelIcon = null;
        ObservableField<String> viewModelTitleJavaLangObjectNullableViewModel = null;
        ObservableField<CharSequence> viewModelSubtitleJavaLangObjectNullableViewModel = null;
        ObservableField<String> viewModelIconJavaLangObjectNullableViewModel = null;

        // The masks are 0x19 for the title (bits 1, 8, 16), 0x1a for the icon (2, 8, 16) and 0x1c
        // for the subtitle (4, 8, 16). After an icon change, dirtyFlags is 0x2, so only the icon
        // observable is re-read and only iconView is reloaded.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    // The title comes from getTitle2(); a null view model or a null field leaves
                    // the title null.
                    viewModelTitleJavaLangObjectNullableViewModel = viewModel != null ? viewModel.getTitle2() : null;
                    updateRegistration(0, viewModelTitleJavaLangObjectNullableViewModel);


                if (viewModelTitleJavaLangObjectNullableViewModel != null) {
                    viewModelTitle = viewModelTitleJavaLangObjectNullableViewModel.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    // The icon URL comes from getImage(). Re-registering slot 1 sends icon changes
                    // of the current view model to onFieldChange.
                    viewModelIconJavaLangObjectNullableViewModel = viewModel != null ? viewModel.getImage() : null;
                    updateRegistration(1, viewModelIconJavaLangObjectNullableViewModel);


                if (viewModelIconJavaLangObjectNullableViewModel != null) {
                    viewModelIcon = viewModelIconJavaLangObjectNullableViewModel.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    // getContent() supplies the subtitle; a null here leaves subtitleView with
                    // null text.
                    viewModelSubtitleJavaLangObjectNullableViewModel = viewModel != null ? viewModel.getContent() : null;
                    updateRegistration(2, viewModelSubtitleJavaLangObjectNullableViewModel);


                if (viewModelSubtitleJavaLangObjectNullableViewModel != null) {
                    viewModelSubtitle = viewModelSubtitleJavaLangObjectNullableViewModel.get();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Receives null when the view model or its image field is null.
            FrescoHelper.loadImage(this.iconView, viewModelIcon);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitle);
        }
    }
}
