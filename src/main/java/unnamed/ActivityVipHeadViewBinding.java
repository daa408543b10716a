/*
 * Binds eight views to the eight observables of one VipStatusViewModel and redraws them when the
 * model is replaced or one of its observables reports a change. The setter and the observable
 * callback only raise bits in dirtyFlags and ask for a rebind; executeBindings later takes and
 * clears those bits under the lock and rewrites every view from the current model. Only the pass
 * carrying the full-rebind bit wires the login click listener onto the avatar and the nickname.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Header of the VIP page, bound to a VipStatusViewModel: avatar (from the model's phone, which
 * holds the avatar address), nickname, VIP badge, tip, and the validity row with its label and
 * date. A click on the avatar or the name goes to onLoginClick. Dirty bits: 0x1 an observable of
 * the model, 0x2 a new model, 0x4 full rebind.
 */
public class ActivityVipHeadViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Both null: the layout includes no other layout and no view is looked up by id, so
     * mapBindings finds all eight views through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    private final SimpleDraweeView avatarView;
    private final TextView nicknameText;
    private final ImageView vipBadgeView;
    private final TextView tipText;
    private final LinearLayout vipLayout;
    private final TextView expireLabelText;
    private final TextView expireDateText;
    private final View.OnClickListener loginClickListener;
    private VipStatusViewModel vipHeaderViewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4, so the
     * first pass is a full one.
     */
    private long dirtyFlags = -1L;

    public ActivityVipHeadViewBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is the number of observable slots, matching the registrations 0 to 7 in
        // executeBindings.
        super(bindingComponent, root, 8);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarView = (SimpleDraweeView) bindings[1];
        this.avatarView.setTag(null);
        this.nicknameText = (TextView) bindings[2];
        this.nicknameText.setTag(null);
        this.vipBadgeView = (ImageView) bindings[3];
        this.vipBadgeView.setTag(null);
        this.tipText = (TextView) bindings[4];
        this.tipText.setTag(null);
        this.vipLayout = (LinearLayout) bindings[5];
        this.vipLayout.setTag(null);
        this.expireLabelText = (TextView) bindings[6];
        this.expireLabelText.setTag(null);
        this.expireDateText = (TextView) bindings[7];
        this.expireDateText.setTag(null);
        setRootTag(root);
        // Source id 1 is the only one created, so the click callback does not need to branch on
        // sourceId.
        this.loginClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, leaving only the full-rebind bit; any set bit already
            // makes executeBindings rewrite every view.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setVipHeaderViewModel(VipStatusViewModel vipHeaderViewModel) {
        this.vipHeaderViewModel = vipHeaderViewModel;
        synchronized (this) {
            // 0x2 marks a new model, so the next pass re-registers all eight observables against
            // it.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0-7: phone, nickname, vipBadge, tipText, tipVisible, vipVisible, expireLabel and
        // expireDate.
        if (fieldId == 0) {
            // Returning true makes ViewDataBinding schedule a rebind; a report with any other
            // fieldId is ignored, whichever slot sent it.
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Bits are taken and cleared in one step, so a change arriving while views are being
        // written sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        VipStatusViewModel viewModel = this.vipHeaderViewModel;
        ObservableField<String> phone = viewModel != null ? viewModel.getPhone() : null;
        ObservableField<String> nickname = viewModel != null ? viewModel.getNickname() : null;
        ObservableBoolean vipBadge = viewModel != null ? viewModel.getVipBadge() : null;
        ObservableField<String> tip = viewModel != null ? viewModel.getTipText() : null;
        ObservableBoolean tipVisible = viewModel != null ? viewModel.getTipVisible() : null;
        ObservableBoolean vipVisible = viewModel != null ? viewModel.getVipVisible() : null;
        ObservableField<String> expireLabel = viewModel != null ? viewModel.getExpireLabel() : null;
        ObservableField<String> expireDate = viewModel != null ? viewModel.getExpireDate() : null;
        // Re-registering on every pass moves the change listeners onto the current model's
        // observables; with no model, null is passed and each slot's registration is dropped.
        updateRegistration(0, phone);
        updateRegistration(1, nickname);
        updateRegistration(2, vipBadge);
        updateRegistration(3, tip);
        updateRegistration(4, tipVisible);
        updateRegistration(5, vipVisible);
        updateRegistration(6, expireLabel);
        updateRegistration(7, expireDate);
        // The phone field holds the avatar address; a null or empty address clears the image by
        // passing a null URI.
        String avatar = phone != null ? phone.get() : null;
        if (avatar != null && !avatar.isEmpty()) {
            this.avatarView.setImageURI(avatar);
        } else {
            this.avatarView.setImageURI((String) null);
        }
        TextViewBindingAdapter.setText(this.nicknameText, nickname != null ? nickname.get() : null);
        // A missing observable counts as false, so without a model the badge, the tip and the VIP
        // row are all GONE.
        this.vipBadgeView.setVisibility(vipBadge != null && vipBadge.get() ? View.VISIBLE : View.GONE);
        TextViewBindingAdapter.setText(this.tipText, tip != null ? tip.get() : null);
        this.tipText.setVisibility(tipVisible != null && tipVisible.get() ? View.VISIBLE : View.GONE);
        this.vipLayout.setVisibility(vipVisible != null && vipVisible.get() ? View.VISIBLE : View.GONE);
        TextViewBindingAdapter.setText(this.expireLabelText, expireLabel != null ? expireLabel.get() : null);
        TextViewBindingAdapter.setText(this.expireDateText, expireDate != null ? expireDate.get() : null);
        // Only passes that include 0x4 attach the listener; a pass caused by 0x1 or 0x2 alone
        // leaves the listeners as they were.
        if ((dirtyFlags & 0x4L) != 0) {
            this.avatarView.setOnClickListener(this.loginClickListener);
            this.nicknameText.setOnClickListener(this.loginClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The model is read at click time, and with no model set the click does nothing.
        VipStatusViewModel viewModel = this.vipHeaderViewModel;
        if (viewModel != null) {
            viewModel.onLoginClick();
        }
    }
}
