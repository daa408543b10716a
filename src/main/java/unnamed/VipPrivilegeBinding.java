/*
 * Binds a banner-and-privileges layout to one banner view model. The model's content URL drives an
 * image and a divider, both hidden when the URL is empty, and its agreement text fills a text
 * view. Setter and observable callbacks OR bits into mDirtyFlags, and executeBindings takes and
 * clears them, then updates only the views those bits cover. Two numbered click callbacks, one on
 * the image and one on the agreement text, call into the view model read at click time.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import valtalio.mobile.R;

public class VipPrivilegeBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the grid is found by id, at index 4, and its tag is not cleared.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.vip_privilege_grid_view, 4);
    }

    public final TextView agreementView;
    public final GridView privilegeGrid;
    private final LinearLayout mboundView0;
    private final View divider;
    private final SimpleDraweeView mboundView2;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    private VipBannerViewModel mVipBannerViewModel;
    /**
     * Dirty bits are 1 content URL, 2 agreement text, 4 view model and 8 full rebind; the field
     * starts at -1 until the constructor's invalidateAll sets it to 8.
     */
    private long mDirtyFlags = -1;

    public VipPrivilegeBinding(DataBindingComponent bindingComponent, View root) {
        // There are two local observable slots: 0 for the content URL and 1 for the agreement
        // text.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        divider = (View) bindings[1];
        divider.setTag(null);
        mboundView2 = (SimpleDraweeView) bindings[2];
        mboundView2.setTag(null);
        privilegeGrid = (GridView) bindings[4];
        agreementView = (TextView) bindings[3];
        agreementView.setTag(null);
        setRootTag(root);
        // Ids 2 and 1 are the sourceIds that _internalCallbackOnClick switches on.
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8 alone matches every mask in executeBindings, including the one that installs the
            // click listeners.
            mDirtyFlags = 8;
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

    public void setVipBannerViewModel(VipBannerViewModel vipBannerViewModel) {
        this.mVipBannerViewModel = vipBannerViewModel;
        synchronized (this) {
            // Bit 4 is in both the 13 and 14 masks, so a new view model causes both observables to
            // be re-read and re-registered.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown slots return false, so no rebind is requested for them.
        switch (localFieldId) {
            case 0:
                return onChangeContentUrl((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeAgreementText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeContentUrl(ObservableField<String> ContentUrl, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets the bit; other ids return false.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeAgreementText(ObservableField<String> AgreementText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 2;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> contentUrl = null;
        String contentUrlGet = null;
        ObservableField<String> agreementText = null;
        String agreementTextGet = null;
        int contentUrlTextUtilsIsEmptyViewGONEViewVISIBLE = 0;
        VipBannerViewModel vipBannerViewModel = this.mVipBannerViewModel;
        // 15 covers both observables, the view model and a full rebind.
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 13) != 0) {
                // Without a view model contentUrlGet stays null, which TextUtils.isEmpty treats as
                // empty, so the image and the divider become GONE.
                if (vipBannerViewModel != null) {
                    contentUrl = vipBannerViewModel.getContentUrl();
                }
                updateRegistration(0, contentUrl);
                if (contentUrl != null) {
                    contentUrlGet = contentUrl.get();
                }
                boolean contentUrlTextUtilsIsEmpty = TextUtils.isEmpty(contentUrlGet);
                // Bits above 0x8 record which branch of the visibility condition was taken
                if ((dirtyFlags & 13) != 0) {
                    if (contentUrlTextUtilsIsEmpty) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // Example: an empty or null URL gives GONE for both views, and any other string
                // gives VISIBLE.
                contentUrlTextUtilsIsEmptyViewGONEViewVISIBLE = contentUrlTextUtilsIsEmpty ? View.GONE : View.VISIBLE;
            }
            // 14 is bit 8, 4 or 2, meaning a full rebind, a new view model or changed agreement
            // text.
            if ((dirtyFlags & 14) != 0) {
                if (vipBannerViewModel != null) {
                    agreementText = vipBannerViewModel.getAgreementText();
                }
                updateRegistration(1, agreementText);
                if (agreementText != null) {
                    agreementTextGet = agreementText.get();
                }
            }
        }
        if ((dirtyFlags & 13) != 0) {
            this.divider.setVisibility(contentUrlTextUtilsIsEmptyViewGONEViewVISIBLE);
            // The image loader is still called when the URL is empty or null, in the same pass
            // that hides the view.
            FrescoHelper.loadImage(this.mboundView2, contentUrlGet);
            this.mboundView2.setVisibility(contentUrlTextUtilsIsEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 8) != 0) {
            // Listeners are set only on a full rebind: mCallback1 (id 1) on the image and
            // mCallback2 (id 2) on the agreement text.
            this.mboundView2.setOnClickListener(this.mCallback1);
            this.agreementView.setOnClickListener(this.mCallback2);
        }
        if ((dirtyFlags & 14) != 0) {
            // agreementTextGet is null when there is no view model or observable.
            TextViewUtil.setTextIfChanged(this.agreementView, agreementTextGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        VipBannerViewModel viewModel = null;
        boolean viewModelMVipBannerViewModelNull = false;
        // Source 2 comes from the agreement text and source 1 from the image; any other id does
        // nothing, as does a click while no view model is set.
        switch (sourceId) {
            case 2: {
                viewModel = this.mVipBannerViewModel;
                viewModelMVipBannerViewModelNull = (viewModel) != (null);
                if (viewModelMVipBannerViewModelNull) {
                    viewModel.openAgreement();
                }
                break;
            }
            case 1: {
                viewModel = this.mVipBannerViewModel;
                viewModelMVipBannerViewModelNull = (viewModel) != (null);
                if (viewModelMVipBannerViewModelNull) {
                    viewModel.onVipButtonClick();
                }
                break;
            }
        }
    }
}
