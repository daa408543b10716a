/*
 * Keeps an ad card layout in step with a LikeActionHandler view model. It reads four observable
 * fields from the model and turns them into a flag icon, a cover image, two texts and a click
 * listener. Changes arrive in two ways: through setViewModel, and through onFieldChange for the
 * observables registered under local ids 0 to 3. Both ways only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits and rewrites only the views
 * whose group mask meets them. Every access to mDirtyFlags after construction happens under the
 * binding's own lock, so a bit set while a pass runs is kept for the next pass.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import valtalio.mobile.R;

public class AdCardBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of the four views that are only looked up, never bound, to slots 5 to 8
     * of the array that mapBindings fills.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 5);
        sViewsWithIds.put(R.id.ad_logo, 6);
        sViewsWithIds.put(R.id.baidu_ad_logo, 7);
        sViewsWithIds.put(R.id.ad_corner_mark, 8);
    }
    // views
    public final android.widget.TextView cornerMarkText;
    public final android.widget.ImageView adLogo;
    public final com.facebook.drawee.view.SimpleDraweeView baiduAdLogo;
    public final android.widget.RelativeLayout cardView;
    public final android.widget.ImageView vipFlag;
    public final com.facebook.drawee.view.SimpleDraweeView coverImage;
    public final android.widget.TextView titleText;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView subtitleText;
    // variables
    private LikeActionHandler viewModel;
    // listeners
    private AdCardBinding.AdClickListener mCardControllerLikeActionHandlerOnLikeClickV;

    public AdCardBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable slots, matching the local ids 0 to 3 that
        // executeBindings passes to updateRegistration.
        super(bindingComponent, root, 4);
        // The 9 is the slot count: slot 0 is the root, slots 1 to 4 are the bound views, and slots
        // 5 to 8 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.cornerMarkText = (android.widget.TextView) bindings[8];
        this.adLogo = (android.widget.ImageView) bindings[6];
        this.baiduAdLogo = (com.facebook.drawee.view.SimpleDraweeView) bindings[7];
        this.cardView = (android.widget.RelativeLayout) bindings[5];
        this.vipFlag = (android.widget.ImageView) bindings[2];
        // Each bound view's tag is cleared once the view has been stored in its field.
        this.vipFlag.setTag(null);
        this.coverImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        this.titleText = (android.widget.TextView) bindings[4];
        this.titleText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Schedules the first pass; because invalidateAll assigns rather than ORs, the all-ones
        // starting value of mDirtyFlags is replaced by 0x20.
        invalidateAll();
    }

    /**
     * Bit 0x20 lies inside every group mask in executeBindings() (0x31, 0x32, 0x34, 0x38, 0x30), so
     * every view is rebound.
     */
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops any other pending bits, which loses nothing because 0x20 alone
                // already selects every group.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment a change is recorded until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(LikeActionHandler viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x10 is in every group mask, so a new model re-reads all four observables, moves
            // their registrations to the new model's fields and rebuilds the click listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public LikeActionHandler getViewModel() {
        return viewModel;
    }

    /**
     * Local ids match the first argument paired with each observable in executeBindings(): 0 vip
     * state, 1 title, 2 subtitle, 3 description. Other ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId
    ) {
        switch (localFieldId) {
            case 0 :
                return onChangeVipState((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeDescription((ObservableField<CharSequence>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVipState(ObservableField<Integer> vipState, int fieldId) {
        // Only fieldId 0, which ObservableField reports for a set(), marks the bit; returning true
        // makes the base class schedule a rebind, while false leaves the change ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 falls only in mask 0x32, so a title change rewrites subtitleText
                    // alone.
                    mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSubtitle(ObservableField<String> subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 falls only in mask 0x34, which reloads the cover image from this
                    // value.
                    mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDescription(ObservableField<CharSequence> description, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 falls only in mask 0x38, which sets titleText from the description.
                    mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together under the lock means a change recorded during
            // this pass sets fresh bits and causes another pass, instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleGet = null;
        java.lang.CharSequence descriptionGet = null;
        AdCardBinding.AdClickListener cardControllerLikeActionHandlerOnLikeClick = null;
        java.lang.String subtitleGet = null;
        int vipState = 0;
        boolean vipStateIsVip = false;
        int vipFlagVisibility = 0;
        android.graphics.drawable.Drawable vipFreeDrawable = null;
        android.graphics.drawable.Drawable vipFlagDrawable = null;
        LikeActionHandler viewModel = this.viewModel;

        // 0x3f is the union of the six request bits: 0x1 to 0x8 for the observables, 0x10 for the
        // model and 0x20 for invalidateAll.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is the vip state bit plus the model and invalidate bits; each later group's
            // mask follows the same pattern, its own bit OR 0x30.
            if ((dirtyFlags & 0x31L) != 0) {
                    ObservableField<Integer> viewModelVipState = null;

                    if (viewModel != null) {
                        // read viewModel.vipState
                        viewModelVipState = viewModel.getType();
                    }
                // Points local id 0 at the field just read, so later set() calls on it reach
                // onChangeVipState through onFieldChange.
                updateRegistration(0, viewModelVipState);

                    // read viewModel.vipState.get(), unboxed to 0 when missing
                    vipState = ViewDataBinding.safeUnbox(viewModelVipState != null ? viewModelVipState.get() : null);
                    vipStateIsVip = vipState == 1;
                    boolean vipStateIsNone = vipState == 0;
                if((dirtyFlags & 0x31L) != 0) {
                    if(vipStateIsVip) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            // Bit 0x100 marks the not-vip case so that the state 2 check further
                            // down runs only then; it lives only in this pass's local copy.
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x31L) != 0) {
                    if(vipStateIsNone) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                    // the flag is hidden for state 0
                    vipFlagVisibility = vipStateIsNone ? android.view.View.GONE : android.view.View.VISIBLE;
            }

            if ((dirtyFlags & 0x32L) != 0) {
                    ObservableField<String> viewModelTitle = null;

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle2();
                    }
                updateRegistration(1, viewModelTitle);
                    if (viewModelTitle != null) {
                        titleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    ObservableField<String> viewModelSubtitle = null;

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getImage();
                    }
                updateRegistration(2, viewModelSubtitle);
                    if (viewModelSubtitle != null) {
                        subtitleGet = viewModelSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    ObservableField<CharSequence> viewModelDescription = null;

                    if (viewModel != null) {
                        // read viewModel.description
                        viewModelDescription = viewModel.getContent();
                    }
                updateRegistration(3, viewModelDescription);
                    if (viewModelDescription != null) {
                        descriptionGet = viewModelDescription.get();
                    }
            }
            if ((dirtyFlags & 0x30L) != 0) {

                    // The listener object is created once and reused, with setValue pointing it at
                    // the current model. With no model this branch is skipped, and the root gets a
                    // null click listener.
                    if (viewModel != null) {
                        // read viewModel.onLikeClick(v)
                        cardControllerLikeActionHandlerOnLikeClick = (((mCardControllerLikeActionHandlerOnLikeClickV == null) ? (mCardControllerLikeActionHandlerOnLikeClickV = new AdCardBinding.AdClickListener()) : mCardControllerLikeActionHandlerOnLikeClickV).setValue(viewModel));
                    }
            }
        }

        // Runs only when this pass found a vip state other than 1.
        if ((dirtyFlags & 0x100L) != 0) {

                // read viewModel.vipState.get() == 2
                boolean vipStateIsFree = vipState == 2;
            if((dirtyFlags & 0x100L) != 0) {
                if(vipStateIsFree) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // State 2 yields vip_free_s here; states 0 and 3 leave vipFreeDrawable null.
                vipFreeDrawable = vipStateIsFree ? getDrawableFromResource(vipFlag, R.drawable.vip_free_s) : null;
        }
        if ((dirtyFlags & 0x31L) != 0) {

                // Worked cases: state 1 shows vip_flag_s, state 2 shows vip_free_s, state 0 is
                // hidden with no drawable, and any other value stays visible with no drawable.
                vipFlagDrawable = ((vipStateIsVip) ? (getDrawableFromResource(vipFlag, R.drawable.vip_flag_s)) : (vipFreeDrawable));
        }
        if ((dirtyFlags & 0x31L) != 0) {

            ImageUtils.setImage(this.vipFlag, vipFlagDrawable);
            this.vipFlag.setVisibility(vipFlagVisibility);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The value read through getImage is used as the image source for the cover view.
            FrescoHelper.loadImage(this.coverImage, subtitleGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // titleText is filled from the field read through getContent, not from the title
            // field.
            TextViewBindingAdapter.setText(this.titleText, descriptionGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.rootLayout.setOnClickListener(cardControllerLikeActionHandlerOnLikeClick);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // subtitleText shows the field read through getTitle2.
            TextViewBindingAdapter.setText(this.subtitleText, titleGet);
        }
    }
    // Listener Stub Implementations
    public static class AdClickListener implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to; it is set only through setValue.
         */
        private LikeActionHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to onLikeClick; executeBindings installs this listener only
            // for a non-null model, so value is set by then.
            this.value.onLikeClick(arg0); 
        }
        public AdCardBinding.AdClickListener setValue(LikeActionHandler value) {
            this.value = value;
            // Returning null for a null model means the caller installs no listener rather than
            // one with nothing to forward to.
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
