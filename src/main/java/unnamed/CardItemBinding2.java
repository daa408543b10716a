/*
 * Binds a ChannelItemViewModel to a card layout of fourteen views through Android data binding.
 * Each of fifteen observables read from the view model owns one dirty bit (0x1 to 0x4000), the
 * model variable owns 0x8000 and a full invalidate owns 0x10000. onFieldChange, setViewModel and
 * invalidateAll only set bits and ask for a rebind. executeBindings later takes and clears the
 * bits, re-reads only the observables they mark, derives visibilities, colors and drawables, and
 * touches only the views those bits cover. mDirtyFlags is read and written only under this
 * object's lock.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;

import valtalio.mobile.R;

/**
 * Exposes eleven views as public fields, keeps three views private, and routes clicks on layoutVip
 * to the model through one reused ClickListener.
 */
public class CardItemBinding2 extends ViewDataBinding {

    /**
     * Both are null, so mapBindings finds views by their binding tags alone, with no included
     * layouts and no id lookups.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView textTitle;
    public final RelativeLayout layoutRoot;
    public final LinearLayout layoutVip;
    public final RelativeLayout layoutAd;
    public final ImageView imageCover;
    public final ImageView imageFlag;
    public final SimpleDraweeView imageAvatar;
    public final TextView textLabel1;
    public final TextView textLabel2;
    public final TextView textSub;
    public final TextView textScore;
    // variables
    private ChannelItemViewModel viewModel;

    /**
     * These views are only driven by executeBindings and are not reachable from outside.
     */
    private final RelativeLayout layoutFree;
    private final TextView textFree;
    private final LinearLayout layoutScore;
    // OnClickListener
    private CardItemBinding2.ClickListener clickListener;

    /**
     * Bits 0x1 to 0x4000 match local field ids 0 to 14, 0x8000 is the model and 0x10000 is a full
     * invalidate; the constructor's invalidateAll replaces this starting value.
     */
    private long mDirtyFlags = -1L;

    public CardItemBinding2(DataBindingComponent bindingComponent, View root) {
        // 15 is the number of observable slots, matching local field ids 0 to 14 in onFieldChange
        // and the first argument of each updateRegistration.
        super(bindingComponent, root, 15);

        // Fourteen tagged views fill indices 0 to 13, and each cast below must match the view type
        // at that index in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes,
                sViewsWithIds);
        this.textTitle = (TextView) bindings[6];
        // Clearing the binding tag leaves the view's tag free once it has been found.
        this.textTitle.setTag(null);
        this.layoutRoot = (RelativeLayout) bindings[1];
        this.layoutRoot.setTag(null);
        this.layoutVip = (LinearLayout) bindings[0];
        this.layoutVip.setTag(null);
        this.layoutAd = (RelativeLayout) bindings[12];
        this.layoutAd.setTag(null);
        this.imageCover = (ImageView) bindings[5];
        this.imageCover.setTag(null);
        this.imageFlag = (ImageView) bindings[3];
        this.imageFlag.setTag(null);
        this.imageAvatar = (SimpleDraweeView) bindings[2];
        this.imageAvatar.setTag(null);
        this.layoutFree = (RelativeLayout) bindings[11];
        this.layoutFree.setTag(null);
        this.textFree = (TextView) bindings[13];
        this.textFree.setTag(null);
        this.layoutScore = (LinearLayout) bindings[7];
        this.layoutScore.setTag(null);
        this.textLabel1 = (TextView) bindings[9];
        this.textLabel1.setTag(null);
        this.textLabel2 = (TextView) bindings[10];
        this.textLabel2.setTag(null);
        this.textSub = (TextView) bindings[8];
        this.textSub.setTag(null);
        this.textScore = (TextView) bindings[4];
        this.textScore.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Schedules the first full bind, which reads every observable and sets every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, because every mask in executeBindings
            // includes 0x10000, so this one bit forces every branch to run.
            mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether from a field change, a new model or invalidateAll, means
            // executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(ChannelItemViewModel viewModel) {
        // The model is stored outside the lock, and only the dirty bit is guarded.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        // Tells listeners of this binding that property id 5 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public ChannelItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case id is the slot under which executeBindings registered that observable, so the
        // order here must match the updateRegistration calls; an unknown id returns false and
        // schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeVipInfo((ObservableField) object, fieldId);
            case 1:
                return onChangeUserInfo((ObservableField) object, fieldId);
            case 2:
                return onChangeScoreLevel((ObservableField) object, fieldId);
            case 3:
                return onChangeTitle((ObservableField) object, fieldId);
            case 4:
                return onChangeIsFree((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeIsLive((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeIsVip((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeStatus((ObservableField) object, fieldId);
            case 8:
                return onChangeSubtitle((ObservableField) object, fieldId);
            case 9:
                return onChangeAdView((ObservableField) object, fieldId);
            case 10:
                return onChangeLabel((ObservableField) object, fieldId);
            case 11:
                return onChangeCaption((ObservableField) object, fieldId);
            case 12:
                return onChangeCover((ObservableField) object, fieldId);
            case 13:
                return onChangeImageUrl((ObservableField) object, fieldId);
            case 14:
                return onChangeIsAd((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVipInfo(ObservableField<NativeAd> ObservableField, int fieldId) {
        // fieldId 0 is the whole-object notice that ObservableField and ObservableBoolean send on
        // set, and only that notice marks bit 0x1; the same pattern repeats with one bit per
        // observable below.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUserInfo(ObservableField<AdBase> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeScoreLevel(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<CharSequence> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsFree(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsLive(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsVip(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatus(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAdView(ObservableField<NativeExpressADView> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLabel(ObservableField<CharSequence> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCaption(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCover(ObservableField<Drawable> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImageUrl(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsAd(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and cleared in one locked step, so a change arriving during this
            // bind sets a fresh bit and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ChannelItemViewModel viewModel = this.viewModel;
        CardItemBinding2.ClickListener listener;
        int layoutVipVisibility;
        int scoreLevel;
        boolean vipLevel;
        int flagVisibility;
        int freeVisibility;
        boolean isLive;
        int status;
        Drawable cover;
        int captionVisibility;
        String subtitle;
        CharSequence title;
        int titleVisibility;
        int heightStatus;
        int scoreColor;
        int coverVisibility;
        NativeAd vipInfo;
        CharSequence label;
        int labelVisibility;
        NativeExpressADView adView;
        String caption;
        String imageUrl;

        // 0x1ffff covers bits 0x1 through 0x10000; if none is set, every value falls back to the
        // defaults in the else branch.
        if ((dirtyFlags & 0x1ffffL) != 0) {

            // Each section tests its own bit plus 0x18000, the model and invalidate bits; for
            // example, 0x18001 re-reads getAdItem when that field changed, the model changed or
            // everything was invalidated.
            if ((dirtyFlags & 0x18001L) != 0) {
                ObservableField<NativeAd> ObservableVipInfo = viewModel != null ?
                        viewModel.getAdItem() : null;
                // Re-registers slot 0 on the current observable, so that later sets on it arrive
                // in onFieldChange as case 0.
                updateRegistration(0, ObservableVipInfo);
                vipInfo = ObservableVipInfo != null ? ObservableVipInfo.get() : null;
            } else {
                vipInfo = null;
            }
            // A null model leaves the listener null, so layoutVip gets no click handler.
            if ((dirtyFlags & 0x18000L) != 0 && viewModel != null) {
                CardItemBinding2.ClickListener reused;
                // The same ClickListener instance is kept across rebinds and only its model is
                // swapped.
                if (clickListener == null) {
                    reused = new CardItemBinding2.ClickListener();
                    clickListener = reused;
                } else {
                    reused = clickListener;
                }
                listener = reused.bindModel(viewModel);
            } else {
                listener = null;
            }
            long userInfoFlags = dirtyFlags & 0x18002L;
            if (userInfoFlags != 0) {
                ObservableField<AdBase> ObservableUserInfo = viewModel != null ?
                        viewModel.getItem() : null;
                updateRegistration(1, ObservableUserInfo);
                // A null observable or a null value both count as missing.
                boolean userInfoMissing = (ObservableUserInfo != null ? ObservableUserInfo.get() : null) == null;
                if (userInfoFlags != 0) {
                    // Bits above 0x10000 are set only on this local copy and never written back;
                    // they record which branch was taken, and some of them gate later reads.
                    dirtyFlags |= userInfoMissing ? 0x1000000L : 0x800000L;
                }
                // 8 is View.GONE and 0 is View.VISIBLE, so layoutVip is hidden while getItem holds
                // null.
                layoutVipVisibility = userInfoMissing ? 8 : 0;
            } else {
                layoutVipVisibility = 0;
            }
            long scoreLevelFlags = dirtyFlags & 0x18004L;
            if (scoreLevelFlags != 0) {
                ObservableField<Integer> ObservableScoreLevel = viewModel != null ?
                        viewModel.getType() : null;
                updateRegistration(2, ObservableScoreLevel);
                // safeUnbox turns a null Integer into 0, so a missing type hides the flag image.
                scoreLevel = ViewDataBinding.safeUnbox(ObservableScoreLevel != null ? ObservableScoreLevel.get() : null);
                boolean noFlag = scoreLevel == 0;
                vipLevel = scoreLevel == 1;
                if (scoreLevelFlags != 0) {
                    dirtyFlags |= noFlag ? 0x40000000000L : 0x20000000000L;
                }
                // bit 0x20000 selects the level-2 flag image below
                if ((dirtyFlags & 0x18004L) != 0) {
                    // For example, type 1 sets 0x40000 and later picks vip_flag_s, type 2 sets
                    // 0x20000 and later picks vip_free_s, and type 3 sets 0x20000 but gets a null
                    // drawable while the flag view stays visible.
                    dirtyFlags |= vipLevel ? 0x40000L : 0x20000L;
                }
                flagVisibility = noFlag ? 8 : 0;
            } else {
                scoreLevel = 0;
                flagVisibility = 0;
                vipLevel = false;
            }
            long titleFlags = dirtyFlags & 0x18008L;
            if (titleFlags != 0) {
                ObservableField<CharSequence> ObservableTitle = viewModel != null ?
                        viewModel.getDescription() : null;
                updateRegistration(3, ObservableTitle);
                title = ObservableTitle != null ? ObservableTitle.get() : null;
                // TextUtils.isEmpty is true for null or zero length, and in that case textScore is
                // hidden.
                boolean titleEmpty = TextUtils.isEmpty(title);
                if (titleFlags != 0) {
                    dirtyFlags |= titleEmpty ? 0x100000000L : 0x80000000L;
                }
                titleVisibility = titleEmpty ? 8 : 0;
            } else {
                title = null;
                titleVisibility = 0;
            }
            long freeFlags = dirtyFlags & 0x18010L;
            if (freeFlags != 0) {
                ObservableBoolean ObservableIsFree = viewModel != null ?
                        viewModel.getShowBadge() : null;
                updateRegistration(4, ObservableIsFree);
                // A null observable counts as false, which hides textTitle and textFree.
                boolean isFree = ObservableIsFree != null && ObservableIsFree.get();
                if (freeFlags != 0) {
                    dirtyFlags |= isFree ? 0x1000000000L : 0x800000000L;
                }
                freeVisibility = isFree ? 0 : 8;
            } else {
                freeVisibility = 0;
            }
            // 0x1c020 adds bit 0x4000, so a change to getExpressLoading also re-runs this section
            // and recomputes showAd below.
            long liveFlags = dirtyFlags & 0x1c020L;
            if (liveFlags != 0) {
                ObservableBoolean ObservableIsLive = viewModel != null ?
                        viewModel.getExpressLoaded() : null;
                updateRegistration(5, ObservableIsLive);
                // 0x40000000 is set only when getExpressLoaded is true, so getExpressLoading is
                // read and registered only in that case.
                isLive = ObservableIsLive != null && ObservableIsLive.get();
                // bit 0x40000000 makes the ad flag below be read
                if (liveFlags != 0) {
                    dirtyFlags |= isLive ? 0x40000000L : 0x20000000L;
                }
            } else {
                isLive = false;
            }
            long vipFlags = dirtyFlags & 0x18040L;
            if (vipFlags != 0) {
                ObservableBoolean ObservableIsVip = viewModel != null ?
                        viewModel.getAd() : null;
                updateRegistration(6, ObservableIsVip);
                // imageCover is visible only while getAd is true.
                boolean isVip = ObservableIsVip != null && ObservableIsVip.get();
                if (vipFlags != 0) {
                    dirtyFlags |= isVip ? 0x10000000000L : 0x8000000000L;
                }
                coverVisibility = isVip ? 0 : 8;
            } else {
                coverVisibility = 0;
            }
            long statusFlags = dirtyFlags & 0x18080L;
            if (statusFlags != 0) {
                ObservableField<Integer> ObservableStatus = viewModel != null ?
                        viewModel.getLayoutType() : null;
                updateRegistration(7, ObservableStatus);
                // The same layout-type value drives both the ad height and the avatar aspect, and
                // a null value unboxes to 0 for both.
                Integer statusValue = ObservableStatus != null ? ObservableStatus.get() : null;
                status = ViewDataBinding.safeUnbox(statusValue);
                heightStatus = ViewDataBinding.safeUnbox(statusValue);
                boolean scoreIsThree = status == 3;
                if (statusFlags != 0) {
                    dirtyFlags |= scoreIsThree ? 0x400000000L : 0x200000000L;
                }
                // Type 3 colors textScore with R.color.score, and any other type, null included,
                // uses R.color.white.
                scoreColor = getColorFromResource(this.textScore, scoreIsThree ? R.color.score : R.color.white);
            } else {
                scoreColor = 0;
                status = 0;
                heightStatus = 0;
            }
            if ((dirtyFlags & 0x18100L) != 0) {
                ObservableField<String> ObservableSubtitle = viewModel != null ?
                        viewModel.getTitle2() : null;
                updateRegistration(8, ObservableSubtitle);
                subtitle = ObservableSubtitle != null ? ObservableSubtitle.get() : null;
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 0x18200L) != 0) {
                ObservableField<NativeExpressADView> ObservableAdView = viewModel != null ?
                        viewModel.getExpressView() : null;
                updateRegistration(9, ObservableAdView);
                adView = ObservableAdView != null ? ObservableAdView.get() : null;
            } else {
                adView = null;
            }
            long labelFlags = dirtyFlags & 0x18400L;
            if (labelFlags != 0) {
                ObservableField<CharSequence> ObservableLabel = viewModel != null ?
                        viewModel.getContent() : null;
                updateRegistration(10, ObservableLabel);
                label = ObservableLabel != null ? ObservableLabel.get() : null;
                boolean labelEmpty = TextUtils.isEmpty(label);
                if (labelFlags != 0) {
                    dirtyFlags |= labelEmpty ? 0x4000000L : 0x2000000L;
                }
                labelVisibility = labelEmpty ? 8 : 0;
            } else {
                label = null;
                labelVisibility = 0;
            }
            long captionFlags = dirtyFlags & 0x18800L;
            if (captionFlags != 0) {
                ObservableField<String> ObservableCaption = viewModel != null ?
                        viewModel.getLabel() : null;
                updateRegistration(11, ObservableCaption);
                caption = ObservableCaption != null ? ObservableCaption.get() : null;
                boolean captionEmpty = TextUtils.isEmpty(caption);
                if (captionFlags != 0) {
                    dirtyFlags |= captionEmpty ? 0x100000L : 0x80000L;
                }
                captionVisibility = captionEmpty ? 8 : 0;
            } else {
                caption = null;
                captionVisibility = 0;
            }
            if ((dirtyFlags & 0x19000L) != 0) {
                ObservableField<Drawable> ObservableCover = viewModel != null ?
                        viewModel.getLogo() : null;
                updateRegistration(12, ObservableCover);
                cover = ObservableCover != null ? ObservableCover.get() : null;
            } else {
                cover = null;
            }
            if ((dirtyFlags & 0x1a000L) != 0) {
                ObservableField<String> ObservableImageUrl = viewModel != null ?
                        viewModel.getImage() : null;
                updateRegistration(13, ObservableImageUrl);
                imageUrl = ObservableImageUrl != null ? ObservableImageUrl.get() : null;
            } else {
                imageUrl = null;
            }
        } else {
            // Nothing is dirty, so these defaults are only placeholders; no view setter below
            // runs, because every setter checks a bit that is clear.
            adView = null;
            vipInfo = null;
            cover = null;
            listener = null;
            imageUrl = null;
            caption = null;
            label = null;
            subtitle = null;
            title = null;
            heightStatus = 0;
            scoreColor = 0;
            coverVisibility = 0;
            scoreLevel = 0;
            flagVisibility = 0;
            freeVisibility = 0;
            status = 0;
            layoutVipVisibility = 0;
            vipLevel = false;
            isLive = false;
            captionVisibility = 0;
            labelVisibility = 0;
            titleVisibility = 0;
        }

        // 0x20000 is set only when the type section ran and the type was not 1.
        long freeFlagFlags = dirtyFlags & 0x20000L;
        Drawable freeFlagImage;
        if (freeFlagFlags != 0) {
            boolean freeLevel = scoreLevel == 2;
            if (freeFlagFlags != 0) {
                dirtyFlags = freeLevel ? dirtyFlags | 0x4000000000L : dirtyFlags | 0x2000000000L;
            }
            freeFlagImage = freeLevel ? getDrawableFromResource(this.imageFlag, R.drawable.vip_free_s) : null;
        } else {
            freeFlagImage = null;
        }
        boolean showAd;
        // Only reached with 0x40000000, which means getExpressLoaded was true in this pass.
        if ((dirtyFlags & 0x40000000L) != 0) {
            ObservableBoolean ObservableIsAd = viewModel != null ?
                    viewModel.getExpressLoading() : null;
            updateRegistration(14, ObservableIsAd);
            showAd = ObservableIsAd != null && ObservableIsAd.get();
        } else {
            showAd = false;
        }
        // Picks vip_flag_s for type 1 and otherwise the free-flag result, which is vip_free_s for
        // type 2 and null for any other type.
        Drawable flagImage = (dirtyFlags & 0x18004L) != 0
                ? (vipLevel ? getDrawableFromResource(this.imageFlag, R.drawable.vip_flag_s) : freeFlagImage)
                : null;
        long adFlags = dirtyFlags & 0x1c020L;
        int adContainerVisibility;
        int contentVisibility;
        if (adFlags != 0) {
            // The ad is shown only when both getExpressLoaded and getExpressLoading are true; for
            // example, loaded true and loading false gives showAd false, so the content views stay
            // visible and layoutFree is hidden.
            if (!isLive) {
                showAd = false;
            }
            if (adFlags != 0) {
                dirtyFlags = showAd ? dirtyFlags | 0x400000L | 0x10000000L : dirtyFlags | 0x200000L | 0x8000000L;
            }
            // The two visibilities are always opposite whenever this section runs.
            adContainerVisibility = showAd ? 0 : 8;
            contentVisibility = showAd ? 8 : 0;
        } else {
            contentVisibility = 0;
            adContainerVisibility = 0;
        }

        // From here on each setter runs only when its bit, the model bit or the invalidate bit is
        // set, so views whose inputs did not change are left alone.
        if ((dirtyFlags & 0x18010L) != 0) {
            this.textTitle.setVisibility(freeVisibility);
            this.textFree.setVisibility(freeVisibility);
        }
        if ((dirtyFlags & 0x1c020L) != 0) {
            this.layoutRoot.setVisibility(contentVisibility);
            this.layoutFree.setVisibility(adContainerVisibility);
            this.layoutScore.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x18000L) != 0) {
            // A null listener clears any earlier click handler on layoutVip.
            this.layoutVip.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            // Hands the getAdItem value, which may be null, to the project's adapter.
            ViewBindingAdapter.bindAdReport(this.layoutVip, vipInfo);
        }
        if ((dirtyFlags & 0x18002L) != 0) {
            this.layoutVip.setVisibility(layoutVipVisibility);
        }
        if ((dirtyFlags & 0x18200L) != 0) {
            ViewBindingAdapter.bindNativeAd(this.layoutAd, adView);
        }
        if ((dirtyFlags & 0x18080L) != 0) {
            // Both calls receive the layout-type value, which is 0 when the observable or its
            // value is null.
            ViewBindingAdapter.setHeightByRatio(this.layoutAd, heightStatus);
            FrescoHelper.setImageAspect(this.imageAvatar, status);
            this.textScore.setTextColor(scoreColor);
        }
        if ((dirtyFlags & 0x19000L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.imageCover, cover);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            this.imageCover.setVisibility(coverVisibility);
        }
        if ((dirtyFlags & 0x18004L) != 0) {
            // The drawable and the visibility are set together, so a type 0 card shows neither.
            ImageViewBindingAdapter.setImageDrawable(this.imageFlag, flagImage);
            this.imageFlag.setVisibility(flagVisibility);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {
            // A null URL is passed through to the image loader unchanged.
            FrescoHelper.loadImage(this.imageAvatar, imageUrl);
        }
        if ((dirtyFlags & 0x18800L) != 0) {
            TextViewBindingAdapter.setText(this.textLabel1, caption);
            this.textLabel1.setVisibility(captionVisibility);
        }
        if ((dirtyFlags & 0x18400L) != 0) {
            TextViewBindingAdapter.setText(this.textLabel2, label);
            this.textLabel2.setVisibility(labelVisibility);
        }
        if ((dirtyFlags & 0x18100L) != 0) {
            TextViewBindingAdapter.setText(this.textSub, subtitle);
        }
        if ((dirtyFlags & 0x18008L) != 0) {
            // The getDescription text is written to textScore, and its color is set in the
            // layout-type block above.
            TextViewBindingAdapter.setText(this.textScore, title);
            this.textScore.setVisibility(titleVisibility);
        }
    }

    /**
     * Holds a single model per instance, and bindModel returns null for a null model, so no
     * handler is set then.
     */
    public static class ClickListener implements View.OnClickListener {
        private ChannelItemViewModel model;

        public CardItemBinding2.ClickListener bindModel(ChannelItemViewModel model) {
            this.model = model;
            return (model == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards the click to the model that was bound most recently.
            this.model.onClick(view);
        }
    }
}
