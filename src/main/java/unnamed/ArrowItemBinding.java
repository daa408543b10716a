/*
 * Keeps a row with a thumbnail, a title and a whole-row click in step with a
 * CooperationItemViewModel. Setting the view model, or a change in one of its two observed string
 * fields, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * all bits under the lock and refreshes only the views whose bits are set. The title comes from
 * getName() and the image URL from getIcon(). Clicks on the root go to the view model's
 * onItemClick through one reused ArrowClickListener.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import valtalio.mobile.R;

public class ArrowItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids of views that have no bound expressions but still get fields. The numbers are their
     * slots in the array that mapBindings returns, after the bound views in slots 0 to 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_arrow, 3);
        sViewsWithIds.put(R.id.iv_arrow, 4);
    }

    /**
     * Created on the first pass that has a non-null view model and reused afterwards; each later
     * pass only swaps its target.
     */
    private ArrowClickListener mArrowClickListener;
    // one bit per observed field, then the view model, then a full rebind
    private long mDirtyFlags = -1;

    // views
    public final RelativeLayout arrowButton;
    public final SimpleDraweeView thumbnail;
    public final RelativeLayout itemRoot;
    public final ImageView arrowIcon;
    public final TextView titleText;

    private CooperationItemViewModel mViewModel;

    public ArrowItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable slots this binding may register, matching slots 0 and
        // 1 used in executeBindings.
        super(bindingComponent, root, 2);

        // Slots 0 to 2 hold the views tagged for binding, whose tags are cleared below once found;
        // slots 3 and 4 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        arrowButton = (RelativeLayout) bindings[3];
        thumbnail = (SimpleDraweeView) bindings[1];
        thumbnail.setTag(null);
        itemRoot = (RelativeLayout) bindings[0];
        itemRoot.setTag(null);
        arrowIcon = (ImageView) bindings[4];
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        setRootTag(root);

        // Replaces the initial -1 with the full-rebind bit, so the first pass computes every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 falls inside every mask tested in executeBindings, so one pass refreshes all
            // three bound views.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public void setViewModel(CooperationItemViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 4 passes the 0xd, 0xe and 0xc masks, so a new view model refreshes the title,
            // the image and the click target together.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public CooperationItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: slot 0 is the title observable and
        // slot 1 the image observable. An unknown slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelImage((ObservableField<String>) object, fieldId);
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
    private boolean onChangeViewModelImage(ObservableField<String> ViewModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a change that arrives during
            // this pass sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> viewModelTitle2JavaLangObjectNullableViewModel = null;
        ArrowClickListener viewModelOnItemClick = null;
        String viewModelContent = null;
        ObservableField<String> viewModelContentJavaLangObjectNullableViewModel = null;
        String viewModelTitle2 = null;
        CooperationItemViewModel viewModel = mViewModel;

        // 0xf covers all four bits. The masks below are 0xd for the title (bits 1, 4, 8), 0xe for
        // the image (2, 4, 8) and 0xc for the listener (4, 8). A title-only change leaves 0x1,
        // which passes 0xd but neither 0xe nor 0xc, so the image is not reloaded and the listener
        // is left alone.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {
                    viewModelTitle2JavaLangObjectNullableViewModel = viewModel != null ? viewModel.getName() : null;
                    // Re-registers slot 0 on the current title observable, so its later changes
                    // reach onFieldChange with localFieldId 0. With a null view model the slot
                    // gets null and the title stays null.
                    updateRegistration(0, viewModelTitle2JavaLangObjectNullableViewModel);


                if (viewModelTitle2JavaLangObjectNullableViewModel != null) {
                    viewModelTitle2 = viewModelTitle2JavaLangObjectNullableViewModel.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    viewModelContentJavaLangObjectNullableViewModel = viewModel != null ? viewModel.getIcon() : null;
                    updateRegistration(1, viewModelContentJavaLangObjectNullableViewModel);


                if (viewModelContentJavaLangObjectNullableViewModel != null) {
                    viewModelContent = viewModelContentJavaLangObjectNullableViewModel.get();
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // With a null view model this stays null, and the setOnClickListener call
                        // below then clears the click handler.
                        viewModelOnItemClick = (((mArrowClickListener == null) ? (mArrowClickListener = new ArrowClickListener()) : mArrowClickListener).setValue(viewModel));
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Receives null when the view model or its icon field is null.
            FrescoHelper.loadImage(this.thumbnail, viewModelContent);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.itemRoot.setOnClickListener(viewModelOnItemClick);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle2);
        }
    }
    // Listener Stub Implementations
    public static class ArrowClickListener implements View.OnClickListener{
        private CooperationItemViewModel value;
        public ArrowClickListener setValue(CooperationItemViewModel value) {
            this.value = value;
            // Returning null for a null target lets the caller pass the result straight to
            // setOnClickListener, so no listener is attached when there is nothing to forward to.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Reads value at click time, so the target set by the most recent bind pass receives
            // the click.
            this.value.onItemClick(arg0);
        }
    }
}
