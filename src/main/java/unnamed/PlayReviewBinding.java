/*
 * Styles one EPG review row from an EpgItemViewModel. Six observables, registered under local ids
 * 0 to 5, set the time text, status text, title size, both text colours, the status background and
 * the row click. Request bits 0x1 to 0x20 stand for those observables, 0x40 for a new model and
 * 0x80 for invalidateAll. executeBindings derives further bits in its local copy to record which
 * branches apply. A followed row gets the press background and theme colour for both texts;
 * otherwise status type 2 or the canPlay flag chooses between the normal and disabled looks.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;

import valtalio.mobile.R;

public class PlayReviewBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view this class keeps is a bound one.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    // variables
    private EpgItemViewModel viewModel;
    // listeners
    private PlayReviewBinding.ReviewClickListener mItemClickListenerOnItemClick;

    public PlayReviewBinding(DataBindingComponent bindingComponent, View root) {
        // Six observable slots, matching local ids 0 to 5.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is inside every group mask (0xc1, 0xc2, 0xdc, 0xde, 0xe0, 0xc0), so every
                // view property is recomputed.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(EpgItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x40 is also in every group mask, so swapping the model re-reads and re-registers
            // all six observables.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public EpgItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId
    ) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeSelected((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeState((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeFlag((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeLabel((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        // Only fieldId 0 sets the bit; the onChange methods below follow the same rule with bits
        // 0x2, 0x4, 0x8, 0x10 and 0x20 for local ids 1 to 5.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSelected(android.databinding.ObservableBoolean selected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeState(android.databinding.ObservableInt state, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFlag(android.databinding.ObservableBoolean flag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEnabled(android.databinding.ObservableBoolean enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLabel(ObservableField<String> label, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Derived bits such as 0x100 or 0x800000 are added only to the local copy, never to
            // mDirtyFlags, so they last for this pass only.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EpgItemViewModel viewModel = this.viewModel;
        ObservableBoolean selectedGet = null;
        boolean selected = false;
        boolean followed = false;
        PlayReviewBinding.ReviewClickListener itemClickListenerOnItemClick = null;
        java.lang.String titleGet = null;
        java.lang.String labelGet = null;
        float titleTextSize = 0.0F;

        if ((dirtyFlags & 0xffL) != 0) {
            // 0xc1 is the time text bit plus the model and invalidate bits.
            if ((dirtyFlags & 0xc1L) != 0) {
                    ObservableField<String> viewModelTitle = null;

                    if (viewModel != null) {
                        // read viewModel.timeText
                        viewModelTitle = viewModel.getTimeText();
                    }
                updateRegistration(0, viewModelTitle);
                    if (viewModelTitle != null) {
                        titleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSelected
                        selectedGet = viewModel.getShowMenu();
                    }
                updateRegistration(1, selectedGet);
                    if (selectedGet != null) {
                        selected = selectedGet.get();
                    }
                if((dirtyFlags & 0xc2L) != 0) {
                    if(selected) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0x2000000L) != 0) {
                    if(selected) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x800000L) != 0) {
                    if(selected) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }

                    // selected items use the menu text size
                    titleTextSize = ((selected) ? (this.titleText.getResources().getDimension(R.dimen.play_review_title_menu)) : (this.titleText.getResources().getDimension(R.dimen.play_review_title)));
            }
            // 0xde adds the selected bit 0x2 to the status inputs, so a selection change alone
            // still reads isFollowed: the colours depend on selection even though the background
            // does not.
            if ((dirtyFlags & 0xdeL) != 0) {
                    ObservableBoolean followedGet = null;

                    if (viewModel != null) {
                        // read viewModel.isFollowed
                        followedGet = viewModel.getIsFollowed();
                    }
                updateRegistration(3, followedGet);
                    if (followedGet != null) {
                        followed = followedGet.get();
                    }
                // 0x100 means not followed while a background input changed (mask 0xdc); it later
                // chooses between the normal and disabled drawables.
                if((dirtyFlags & 0xdcL) != 0) {
                    if(followed) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0xdeL) != 0) {
                    if(followed) {
                            dirtyFlags = dirtyFlags | 0x2000L | 0x8000L;
                    }
                    else {
                            // 0x1000 and 0x4000 mean not followed while a colour input changed;
                            // they later pick the title and subtitle colours from canPlay.
                            dirtyFlags = dirtyFlags | 0x1000L | 0x4000L;
                    }
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                    ObservableField<String> viewModelLabel = null;

                    if (viewModel != null) {
                        // read viewModel.statusText
                        viewModelLabel = viewModel.getStatusText();
                    }
                updateRegistration(5, viewModelLabel);
                    if (viewModelLabel != null) {
                        labelGet = viewModelLabel.get();
                    }
            }
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onItemClick(v)
                        itemClickListenerOnItemClick = (((mItemClickListenerOnItemClick == null) ? (mItemClickListenerOnItemClick = new PlayReviewBinding.ReviewClickListener()) : mItemClickListenerOnItemClick).setValue(viewModel));
                    }
            }
        }

        boolean statusTypeIsTwo = false;
        // 0x5100 is any of the three not-followed bits. A followed row skips status type and
        // canPlay entirely, because the theme colour and the press background take priority.
        if ((dirtyFlags & 0x5100L) != 0) {
                ObservableInt statusTypeGet = null;

                if (viewModel != null) {
                    // read viewModel.statusType
                    statusTypeGet = viewModel.getStatusType();
                }
            // Registers status type under local id 2; a null field counts as status 0, which is
            // not 2.
            updateRegistration(2, statusTypeGet);
                // read viewModel.statusType.get() == 2
                statusTypeIsTwo = ViewDataBinding.safeUnbox(Boolean.valueOf((statusTypeGet != null ? statusTypeGet.get() : 0) == 2));
            if((dirtyFlags & 0x5100L) != 0) {
                if(statusTypeIsTwo) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }

        boolean canPlay = false;
        // 0x400 is set only when the status type is not 2, so canPlay is read only when it can
        // still change the result.
        if ((dirtyFlags & 0x400L) != 0) {
                ObservableBoolean canPlayGet = null;

                if (viewModel != null) {
                    // read viewModel.canPlay
                    canPlayGet = viewModel.getCanPlay();
                }
            updateRegistration(4, canPlayGet);
                if (canPlayGet != null) {
                    canPlay = canPlayGet.get();
                }
        }

        Drawable stateDrawable = null;
        if ((dirtyFlags & 0x5100L) != 0) {

                // status type 2 counts as playable
                if (statusTypeIsTwo) {
                    canPlay = true;
                }
            if((dirtyFlags & 0x100L) != 0) {
                if(canPlay) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if((dirtyFlags & 0x1000L) != 0) {
                if(canPlay) {
                        // 0x800000 means the title colour follows selection (playable and not
                        // followed); 0x400000 leaves it to the light gray chosen below.
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0x4000L) != 0) {
                if(canPlay) {
                        // 0x2000000 does the same for the subtitle colour.
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x100L) != 0) {
                    // Example: not followed, status 1 and canPlay false give
                    // btn_review_style_disable; status 2 gives btn_review_style_normal whatever
                    // canPlay holds.
                    stateDrawable = ((canPlay) ? (getDrawableFromResource(subtitleText, R.drawable.btn_review_style_normal)) : (getDrawableFromResource(subtitleText, R.drawable.btn_review_style_disable)));
            }
        }
        else {
            canPlay = false;
        }
        // Followed rows use btn_review_style_press, others the state drawable from above. Outside
        // mask 0xdc this is null, but then the background is not applied either.
        Drawable subtitleBackground = (dirtyFlags & 0xdcL) != 0 ? ((followed) ? (getDrawableFromResource(subtitleText, R.drawable.btn_review_style_press)) : (stateDrawable)) : null;

        int subtitleSelectedColor = 0;
        int titleTextColor = 0;
        // 0x2800000 means at least one text colour follows the selected flag, so selection is read
        // here even if the 0xc2 block did not run.
        if ((dirtyFlags & 0x2800000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isSelected
                    selectedGet = viewModel.getShowMenu();
                }
            updateRegistration(1, selectedGet);
                if (selectedGet != null) {
                    selected = selectedGet.get();
                }
            if((dirtyFlags & 0xc2L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x2000000L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x800000L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x2000000L) != 0) {
                    // For a playable, not-followed row, the subtitle is white when selected and
                    // gray otherwise.
                    subtitleSelectedColor = ((selected) ? (getColorFromResource(subtitleText, R.color.play_text_white)) : (getColorFromResource(subtitleText, R.color.play_text_gray)));
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                    titleTextColor = ((selected) ? (getColorFromResource(titleText, R.color.play_text_white)) : (getColorFromResource(titleText, R.color.play_text_gray)));
            }
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // A not-followed row that cannot play gets a light gray title; a playable one keeps
            // the white or gray chosen from selection.
            if (!canPlay) {
                titleTextColor = getColorFromResource(this.titleText, R.color.play_text_light_gray);
            }
        }
        else {
            titleTextColor = 0;
        }
        // Worked case: not followed, canPlay true and not selected gives gray; canPlay false gives
        // light gray whatever the selection.
        int subtitleTextColor = (dirtyFlags & 0x4000L) != 0 ? ((canPlay) ? (subtitleSelectedColor) : (getColorFromResource(this.subtitleText, R.color.play_text_light_gray))) : 0;
        if ((dirtyFlags & 0xdeL) != 0) {
            // Being followed overrides the colour chosen above with theme_color, for both texts.
            if (followed) {
                titleTextColor = getColorFromResource(this.titleText, R.color.theme_color);
            }
            if (followed) {
                subtitleTextColor = getColorFromResource(this.subtitleText, R.color.theme_color);
            }
        }
        else {
            // These zeros are not applied, because the colour setters below run only under the
            // same 0xde mask.
            subtitleTextColor = 0;
            titleTextColor = 0;
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            this.rootLayout.setOnClickListener(itemClickListenerOnItemClick);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.titleText.setText(titleGet);
        }
        if ((dirtyFlags & 0xdeL) != 0) {

            this.titleText.setTextColor(titleTextColor);
            this.subtitleText.setTextColor(subtitleTextColor);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setTextSize(this.titleText, titleTextSize);
        }
        if ((dirtyFlags & 0xdcL) != 0) {

            // For a selection change alone (bit 0x2), masks 0xc2 and 0xde fire, so the text size
            // and both colours update while the background under 0xdc stays as it was.
            ViewBindingAdapter.setBackground(this.subtitleText, subtitleBackground);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // The status text goes into subtitleText, whose background and colour are styled
            // above.
            TextViewBindingAdapter.setText(this.subtitleText, labelGet);
        }
    }
    // Listener Stub Implementations
    public static class ReviewClickListener implements android.view.View.OnClickListener{
        /**
         * The row model that clicks are forwarded to; it is set through setValue.
         */
        private EpgItemViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to onItemClick; executeBindings installs this listener only
            // for a non-null model.
            this.value.onItemClick(arg0); 
        }
        public PlayReviewBinding.ReviewClickListener setValue(EpgItemViewModel value) {
            this.value = value;
            // A null model yields null, so no listener is installed for it.
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
