/*
 * Keeps the views of one layout in step with two view models: one holding check-in state, the
 * other holding account, VIP, score and menu actions. The setters and observable callbacks only OR
 * bits into mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits,
 * re-reads and re-registers only the observables they cover, writes the values into views, then
 * runs the two included bindings. Fourteen click listeners report a numeric id back to
 * _internalCallbackOnClick, which calls the matching view-model method when that model is
 * non-null. The constructor's invalidateAll must lead to a first full pass, because that pass is
 * the only one that attaches the click listeners.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;

/**
 * Layout binding that also acts as the single receiver for every click listener it creates, so one
 * dispatch method handles all fourteen clickable views.
 */
public class VipInfoBinding extends ViewDataBinding implements OnClickListener.Listener {
/**
 * Describes the two included layouts; the size 28 must equal the count passed to mapBindings so
 * every binding index fits in the same array.
 */
private static final ViewDataBinding.IncludedLayouts INCLUDES;
static {
    INCLUDES = new ViewDataBinding.IncludedLayouts(28);
    // Index 0 is the root view that holds both includes; their child bindings land at array slots
    // 25 and 26, which the constructor casts to ViewTitleBinding and MergeProgressBarBinding.
    INCLUDES.setIncludes(0,
        new String[] {"view_title", "merge_progressbar"},
        new int[] {25, 26},
        new int[] {valtalio.mobile.R.layout.view_title,
                    valtalio.mobile.R.layout.merge_progressbar});
}
/**
 * Views that carry an id but no binding expression; mapBindings finds them by id instead of by
 * binding tag.
 */
private static final android.util.SparseIntArray VIEWS_WITH_IDS;
static {
    VIEWS_WITH_IDS = new android.util.SparseIntArray();
    // Puts vipExpireTime at slot 27, which is why the constructor stores it without clearing a tag
    // as it does for the tagged views.
    VIEWS_WITH_IDS.put(valtalio.mobile.R.id.vip_expire_time, 27);
}
// views
public final android.widget.LinearLayout checkInLayout;
public final android.widget.LinearLayout sixthMenuLayout;
public final android.widget.LinearLayout fifthMenuLayout;
/**
 * Avatar view; its image is set in executeBindings through ViewUtils.setDraweeImage whenever bit
 * 0x800 or a view-model or full-rebind bit is pending.
 */
public final com.facebook.drawee.view.SimpleDraweeView avatar;
public final android.widget.LinearLayout fourthMenuLayout;
public final android.widget.RelativeLayout headerLayout;
private final android.widget.RelativeLayout rootLayout;
private final android.widget.TextView tomorrowTipText;
private final android.widget.TextView creditTextView;
private final android.widget.TextView checkInStatusText;
private final android.widget.ImageView actionIcon;
private final android.widget.LinearLayout firstShortcutLayout;
private final android.widget.LinearLayout secondShortcutLayout;
private final android.widget.LinearLayout thirdShortcutLayout;
private final android.widget.LinearLayout fourthShortcutLayout;
private final android.widget.LinearLayout thirdMenuLayout;
private final android.widget.LinearLayout accountInfoLayout;
private final android.widget.TextView scoreTextView;
private final android.widget.TextView vipExpireTextView;
private final android.widget.LinearLayout checkInButton;
public final android.widget.LinearLayout secondMenuLayout;
/**
 * Included child binding; this binding reports its pending work in hasPendingBindings and runs its
 * pass at the end of executeBindings.
 */
public final MergeProgressBarBinding progressBar;
public final android.widget.LinearLayout seventhMenuLayout;
public final android.widget.TextView userTipText;
/**
 * Included title binding whose view model is replaced from the mine view model whenever bit 0x2000
 * or 0x4000 is pending.
 */
public final ViewTitleBinding titleView;
public final android.widget.LinearLayout firstMenuLayout;
public final android.widget.TextView vipExpireTime;
public final android.widget.ImageView vipIcon;
// variables
private CheckInViewModel mCheckInViewModel;
private MineViewModel mMineViewModel;
/**
 * One bit per reason to rebind: 0x1 to 0x800 are the twelve observable slots, 0x1000 a new
 * check-in model, 0x2000 a new mine model, 0x4000 a full rebind. Starts at -1 with every bit set,
 * until the constructor's invalidateAll replaces it with 0x4000. Every read and write holds the
 * lock on this.
 */
private long mDirtyFlags = -1L;
// listeners
private final android.view.View.OnClickListener mCallback1;
/**
 * Final listener objects created once in the constructor; each passes its own id to
 * _internalCallbackOnClick.
 */
private final android.view.View.OnClickListener mCallback9;
private final android.view.View.OnClickListener mCallback10;
private final android.view.View.OnClickListener mCallback11;
private final android.view.View.OnClickListener mCallback12;
private final android.view.View.OnClickListener mCallback13;
private final android.view.View.OnClickListener mCallback14;
private final android.view.View.OnClickListener mCallback2;
private final android.view.View.OnClickListener mCallback3;
private final android.view.View.OnClickListener mCallback4;
private final android.view.View.OnClickListener mCallback5;
private final android.view.View.OnClickListener mCallback6;
private final android.view.View.OnClickListener mCallback7;
private final android.view.View.OnClickListener mCallback8;

/**
 * Builds the binding over an already inflated root: finds every bound view, links the two child
 * bindings, creates the listeners, then schedules the first full pass.
 */
public VipInfoBinding(DataBindingComponent bindingComponent, android.view.View root) {
    // 12 is the number of observable slots, matching localFieldId 0 to 11 in onFieldChange and the
    // ids passed to updateRegistration.
    super(bindingComponent, root, 12);
    // Walks the view tree under root once and fills a 28-entry array indexed by binding position;
    // each cast below depends on these fixed positions.
    final Object[] bindings = mapBindings(bindingComponent, root, 28, INCLUDES, VIEWS_WITH_IDS);
    this.checkInLayout = (android.widget.LinearLayout) bindings[8];
    // Clears the lookup tag now that the view is held in a field; every other tagged view gets the
    // same treatment.
    this.checkInLayout.setTag(null);
    this.sixthMenuLayout = (android.widget.LinearLayout) bindings[23];
    this.sixthMenuLayout.setTag(null);
    this.fifthMenuLayout = (android.widget.LinearLayout) bindings[22];
    this.fifthMenuLayout.setTag(null);
    this.avatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
    this.avatar.setTag(null);
    this.fourthMenuLayout = (android.widget.LinearLayout) bindings[21];
    this.fourthMenuLayout.setTag(null);
    this.headerLayout = (android.widget.RelativeLayout) bindings[1];
    this.headerLayout.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tomorrowTipText = (android.widget.TextView) bindings[10];
    this.tomorrowTipText.setTag(null);
    this.creditTextView = (android.widget.TextView) bindings[11];
    this.creditTextView.setTag(null);
    this.checkInStatusText = (android.widget.TextView) bindings[12];
    this.checkInStatusText.setTag(null);
    this.actionIcon = (android.widget.ImageView) bindings[13];
    this.actionIcon.setTag(null);
    this.firstShortcutLayout = (android.widget.LinearLayout) bindings[14];
    this.firstShortcutLayout.setTag(null);
    this.secondShortcutLayout = (android.widget.LinearLayout) bindings[15];
    this.secondShortcutLayout.setTag(null);
    this.thirdShortcutLayout = (android.widget.LinearLayout) bindings[16];
    this.thirdShortcutLayout.setTag(null);
    this.fourthShortcutLayout = (android.widget.LinearLayout) bindings[17];
    this.fourthShortcutLayout.setTag(null);
    this.thirdMenuLayout = (android.widget.LinearLayout) bindings[20];
    this.thirdMenuLayout.setTag(null);
    this.accountInfoLayout = (android.widget.LinearLayout) bindings[5];
    this.accountInfoLayout.setTag(null);
    this.scoreTextView = (android.widget.TextView) bindings[6];
    this.scoreTextView.setTag(null);
    this.vipExpireTextView = (android.widget.TextView) bindings[7];
    this.vipExpireTextView.setTag(null);
    this.checkInButton = (android.widget.LinearLayout) bindings[9];
    this.checkInButton.setTag(null);
    this.secondMenuLayout = (android.widget.LinearLayout) bindings[19];
    this.secondMenuLayout.setTag(null);
    this.progressBar = (MergeProgressBarBinding) bindings[26];
    // Registers the child as owned by this binding so its rebinds are driven from this parent.
    setContainedBinding(this.progressBar);
    this.seventhMenuLayout = (android.widget.LinearLayout) bindings[24];
    this.seventhMenuLayout.setTag(null);
    this.userTipText = (android.widget.TextView) bindings[3];
    this.userTipText.setTag(null);
    this.titleView = (ViewTitleBinding) bindings[25];
    setContainedBinding(this.titleView);
    this.firstMenuLayout = (android.widget.LinearLayout) bindings[18];
    this.firstMenuLayout.setTag(null);
    this.vipExpireTime = (android.widget.TextView) bindings[27];
    this.vipIcon = (android.widget.ImageView) bindings[4];
    this.vipIcon.setTag(null);
    // Stores this binding on the root view so it can later be retrieved from that view.
    setRootTag(root);
    // listeners
    mCallback9 = new OnClickListener(this, 9);
    mCallback10 = new OnClickListener(this, 10);
    mCallback3 = new OnClickListener(this, 3);
    mCallback7 = new OnClickListener(this, 7);
    mCallback2 = new OnClickListener(this, 2);
    mCallback8 = new OnClickListener(this, 8);
    mCallback1 = new OnClickListener(this, 1);
    mCallback5 = new OnClickListener(this, 5);
    mCallback13 = new OnClickListener(this, 13);
    mCallback6 = new OnClickListener(this, 6);
    mCallback11 = new OnClickListener(this, 11);
    mCallback14 = new OnClickListener(this, 14);
    mCallback4 = new OnClickListener(this, 4);
    mCallback12 = new OnClickListener(this, 12);
    // Schedules the first pass; no view shows view-model data until it runs.
    invalidateAll();
}

@Override
public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, since 0x4000 appears in every mask tested in executeBindings
        // and so already covers any other pending bit.
        mDirtyFlags = 0x4000L;
    }
    // Children get their own full pass, which runs when executeBindings calls executeBindingsOn
    // for each of them.
    titleView.invalidateAll();
    progressBar.invalidateAll();
    requestRebind();
}

@Override
public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (titleView.hasPendingBindings()) {
        return true;
    }
    if (progressBar.hasPendingBindings()) {
        return true;
    }
    return false;
}

/**
 * Replaces the check-in model. Bit 0x1000 is part of every 0x5xxx mask, so the next pass re-reads
 * all four check-in observables and re-registers their slots, dropping listeners on the old
 * model's observables.
 */
public void setCheckInViewModel(CheckInViewModel CheckInViewModel) {
    this.mCheckInViewModel = CheckInViewModel;
    synchronized(this) {
        // The field is assigned before the bit is set, so any pass that sees the bit also sees the
        // new model.
        mDirtyFlags |= 0x1000L;
    }
    // Notifies observers of this binding under property id 7 before requesting the rebind.
    notifyPropertyChanged(7);
    super.requestRebind();
}
/**
 * Alias that forwards to setMineViewModel, so both setter names have the same effect.
 */
public void setViewModel(MineViewModel MineViewModel) {
    setMineViewModel(MineViewModel);
}
/**
 * Replaces the mine model; bit 0x2000 appears in every 0x6xxx mask, so the score, VIP, user tip,
 * login, nickname and title-model reads all rerun.
 */
public void setMineViewModel(MineViewModel MineViewModel) {
    this.mMineViewModel = MineViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x2000L;
    }
    // Notifies observers under property id 17, in the same way the check-in setter uses id 7.
    notifyPropertyChanged(17);
    super.requestRebind();
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeCheckInEnabled((android.databinding.ObservableBoolean) object, fieldId);
        case 1 :
            return onChangeMineViewModelScoreText((ObservableField<java.lang.String>) object, fieldId);
        case 2 :
            return onChangeCheckInViewModelCheckInButtonText((ObservableField<java.lang.String>) object, fieldId);
        case 3 :
            return onChangeTitleView((ViewTitleBinding) object, fieldId);
        case 4 :
            return onChangeMineViewModelVipExpireText((ObservableField<java.lang.String>) object, fieldId);
        case 5 :
            return onChangeMineViewModelUserTip((ObservableField<java.lang.String>) object, fieldId);
        case 6 :
            return onChangeMineViewModelIsVip((android.databinding.ObservableBoolean) object, fieldId);
        case 7 :
            return onChangeCheckInViewModelTomorrowTip((ObservableField<java.lang.String>) object, fieldId);
        case 8 :
            return onChangeProgressBar((MergeProgressBarBinding) object, fieldId);
        case 9 :
            return onChangeCheckInViewModelCreditText((ObservableField<java.lang.String>) object, fieldId);
        case 10 :
            return onChangeMineViewModelLoggedIn((android.databinding.ObservableBoolean) object, fieldId);
        case 11 :
            return onChangeMineViewModelNickname((ObservableField<java.lang.String>) object, fieldId);
    }
    // A slot id outside 0 to 11 has no registration here, so it is ignored.
    return false;
}
/**
 * fieldId 0 is what an ObservableBoolean or ObservableField reports when its value is set; any
 * other id leaves the flags untouched and asks for no rebind. The other handlers below follow the
 * same pattern with their own bit.
 */
private boolean onChangeCheckInEnabled(android.databinding.ObservableBoolean CheckInViewModelCheckInEnabled, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
}
private boolean onChangeMineViewModelScoreText(ObservableField<java.lang.String> MineViewModelScoreText, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
}
private boolean onChangeCheckInViewModelCheckInButtonText(ObservableField<java.lang.String> CheckInViewModelCheckInButtonText, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    return false;
}
/**
 * Bit 0x8 appears in no mask in executeBindings, so a change here only triggers a pass, in which
 * executeBindingsOn then refreshes the title child; bit 0x100 for the progress bar works the same
 * way.
 */
private boolean onChangeTitleView(ViewTitleBinding TitleView, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    return false;
}
private boolean onChangeMineViewModelVipExpireText(ObservableField<java.lang.String> MineViewModelVipExpireText, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    return false;
}
private boolean onChangeMineViewModelUserTip(ObservableField<java.lang.String> MineViewModelUserTip, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    return false;
}
private boolean onChangeMineViewModelIsVip(android.databinding.ObservableBoolean MineViewModelIsVip, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }
    return false;
}
private boolean onChangeCheckInViewModelTomorrowTip(ObservableField<java.lang.String> CheckInViewModelTomorrowTip, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }
    return false;
}
private boolean onChangeProgressBar(MergeProgressBarBinding ProgressBar, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }
    return false;
}
private boolean onChangeCheckInViewModelCreditText(ObservableField<java.lang.String> CheckInViewModelCreditText, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        return true;
    }
    return false;
}
private boolean onChangeMineViewModelLoggedIn(android.databinding.ObservableBoolean MineViewModelLoggedIn, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        return true;
    }
    return false;
}
private boolean onChangeMineViewModelNickname(ObservableField<java.lang.String> MineViewModelNickname, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        return true;
    }
    return false;
}

@Override
protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing under the lock means a change that arrives during this pass sets fresh
    // bits and schedules another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // These defaults are what the views receive when a model or observable is null: empty text,
    // false for booleans, and a null drawable.
    boolean checkInViewModelCheckInEnabledGet = false;
    int checkInViewModelCheckInEnabledViewVISIBLEViewGONE = 0;
    java.lang.String checkInViewModelCheckInButtonTextGet = null;
    CheckInViewModel checkInViewModel = mCheckInViewModel;
    ObservableField<java.lang.String> checkInViewModelCreditText = null;
    int checkInViewModelCheckInEnabledViewGONEViewVISIBLE = 0;
    java.lang.String mineViewModelScoreTextGet = null;
    java.lang.String mineViewModelVipExpireTextGet = null;
    MineViewModel mineViewModel = mMineViewModel;
    java.lang.String mineViewModelNicknameGet = null;
    java.lang.String checkInViewModelTomorrowTipGet = null;
    java.lang.String mineViewModelUserTipGet = null;
    ObservableField<java.lang.String> checkInViewModelTomorrowTip = null;
    boolean mineViewModelLoggedInGet = false;
    java.lang.String checkInViewModelCreditTextGet = null;
    int mineViewModelLoggedInViewVISIBLEViewGONE = 0;
    int mineViewModelIsVipViewVISIBLEViewGONE = 0;
    android.graphics.drawable.Drawable mineViewModelIsVipVipIconYesVipIconNo = null;
    boolean mineViewModelIsVipGet = false;
    ObservableField<java.lang.String> mineViewModelNickname = null;
    ObservableField<java.lang.String> checkInViewModelCheckInButtonText = null;
    ObservableField<java.lang.String> mineViewModelVipExpireText = null;
    android.databinding.ObservableBoolean mineViewModelIsVip = null;
    PageViewModel mineViewModelGetPageViewModel = null;
    android.databinding.ObservableBoolean checkInViewModelCheckInEnabled = null;
    ObservableField<java.lang.String> mineViewModelScoreText = null;
    ObservableField<java.lang.String> mineViewModelUserTip = null;
    android.databinding.ObservableBoolean mineViewModelLoggedIn = null;

    // 0x5285 combines the four check-in slots (0x1, 0x4, 0x80, 0x200) with bit 0x1000 for a new
    // check-in model and 0x4000 for a full rebind.
    if ((dirtyFlags & 0x5285L) != 0) {


        if ((dirtyFlags & 0x5001L) != 0) {

                // A null model leaves the observable null, which also clears the slot registration
                // on the next line.
                if (checkInViewModel != null) {
                    // read CheckInViewModel.checkInEnabled
                    checkInViewModelCheckInEnabled = checkInViewModel.getCheckInEnabled();
                }
                // Points slot 0 at the current observable, or detaches it when null, so only the
                // model now set can mark this binding dirty.
                updateRegistration(0, checkInViewModelCheckInEnabled);


                if (checkInViewModelCheckInEnabled != null) {
                    // read CheckInViewModel.checkInEnabled.get()
                    checkInViewModelCheckInEnabledGet = checkInViewModelCheckInEnabled.get();
                }
                // Records which branch was taken as extra bits of the local snapshot only;
                // mDirtyFlags is not touched.
                if((dirtyFlags & 0x5001L) != 0) {
                    if(checkInViewModelCheckInEnabledGet) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                    }
                }


                // read CheckInViewModel.checkInEnabled ? View.VISIBLE : View.GONE
                checkInViewModelCheckInEnabledViewVISIBLEViewGONE = ((checkInViewModelCheckInEnabledGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read CheckInViewModel.checkInEnabled ? View.GONE : View.VISIBLE
                checkInViewModelCheckInEnabledViewGONEViewVISIBLE = ((checkInViewModelCheckInEnabledGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The button text follows bit 0x4; a null observable leaves the text null.
        if ((dirtyFlags & 0x5004L) != 0) {


                if (checkInViewModel != null) {
                    // read CheckInViewModel.checkInButtonText
                    checkInViewModelCheckInButtonText = checkInViewModel.getCheckInButtonText();
                }
                updateRegistration(2, checkInViewModelCheckInButtonText);


                if (checkInViewModelCheckInButtonText != null) {
                    // read CheckInViewModel.checkInButtonText.get()
                    checkInViewModelCheckInButtonTextGet = checkInViewModelCheckInButtonText.get();
                }
        }
        // Bit 0x80, or either model-level bit, re-reads the tomorrow tip and re-registers slot 7.
        if ((dirtyFlags & 0x5080L) != 0) {


                if (checkInViewModel != null) {
                    // read CheckInViewModel.tomorrowTip
                    checkInViewModelTomorrowTip = checkInViewModel.getTomorrowTipText();
                }
                updateRegistration(7, checkInViewModelTomorrowTip);


                if (checkInViewModelTomorrowTip != null) {
                    // read CheckInViewModel.tomorrowTip.get()
                    checkInViewModelTomorrowTipGet = checkInViewModelTomorrowTip.get();
                }
        }
        // Bit 0x200 drives the credit text read from getCreditText, registered in slot 9.
        if ((dirtyFlags & 0x5200L) != 0) {


                if (checkInViewModel != null) {
                    // read CheckInViewModel.creditText
                    checkInViewModelCreditText = checkInViewModel.getCreditText();
                }
                updateRegistration(9, checkInViewModelCreditText);


                if (checkInViewModelCreditText != null) {
                    // read CheckInViewModel.creditText.get()
                    checkInViewModelCreditTextGet = checkInViewModelCreditText.get();
                }
        }
    }
    // 0x6c72 combines the mine-model slots (0x2, 0x10, 0x20, 0x40, 0x400, 0x800) with 0x2000 for a
    // new mine model and 0x4000 for a full rebind.
    if ((dirtyFlags & 0x6c72L) != 0) {


        // Score text is re-read only for bit 0x2 or a model-level bit, then registered in slot 1.
        if ((dirtyFlags & 0x6002L) != 0) {


                if (mineViewModel != null) {
                    // read mineViewModel.scoreText
                    mineViewModelScoreText = mineViewModel.getScoreText();
                }
                updateRegistration(1, mineViewModelScoreText);


                if (mineViewModelScoreText != null) {
                    // read mineViewModel.scoreText.get()
                    mineViewModelScoreTextGet = mineViewModelScoreText.get();
                }
        }
        // 0x6000 is only the view-model-replaced bit plus the full-rebind bit. getTitleViewModel()
        // is read just then, because no observable here tracks it.
        if ((dirtyFlags & 0x6000L) != 0) {


                if (mineViewModel != null) {
                    // read mineViewModel.getTitleViewModel()
                    mineViewModelGetPageViewModel = mineViewModel.getTitleViewModel();
                }
        }
        // VIP expiry text comes from slot 4 and is shown in vipExpireTextView, not the id-only
        // vipExpireTime view.
        if ((dirtyFlags & 0x6010L) != 0) {


                if (mineViewModel != null) {
                    // read mineViewModel.vipExpireText
                    mineViewModelVipExpireText = mineViewModel.getVipExpireText();
                }
                updateRegistration(4, mineViewModelVipExpireText);


                if (mineViewModelVipExpireText != null) {
                    // read mineViewModel.vipExpireText.get()
                    mineViewModelVipExpireTextGet = mineViewModelVipExpireText.get();
                }
        }
        // The user tip from slot 5 goes to userTipText.
        if ((dirtyFlags & 0x6020L) != 0) {


                if (mineViewModel != null) {
                    // read mineViewModel.userTip
                    mineViewModelUserTip = mineViewModel.getUserTip();
                }
                updateRegistration(5, mineViewModelUserTip);


                if (mineViewModelUserTip != null) {
                    // read mineViewModel.userTip.get()
                    mineViewModelUserTipGet = mineViewModelUserTip.get();
                }
        }
        // One boolean drives two outputs: the expiry text visibility and which drawable the VIP
        // icon shows.
        if ((dirtyFlags & 0x6040L) != 0) {


                if (mineViewModel != null) {
                    // read mineViewModel.isVip
                    mineViewModelIsVip = mineViewModel.getVip();
                }
                updateRegistration(6, mineViewModelIsVip);


                if (mineViewModelIsVip != null) {
                    // read mineViewModel.isVip.get()
                    mineViewModelIsVipGet = mineViewModelIsVip.get();
                }
                // Same local-only branch bookkeeping as in the check-in block.
                if((dirtyFlags & 0x6040L) != 0) {
                    if(mineViewModelIsVipGet) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x200000L;
                    }
                }


                // read mineViewModel.isVip ? View.VISIBLE : View.GONE
                mineViewModelIsVipViewVISIBLEViewGONE = ((mineViewModelIsVipGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read mineViewModel.isVip ? @drawable/vip_icon_yes : @drawable/vip_icon_no
                mineViewModelIsVipVipIconYesVipIconNo = ((mineViewModelIsVipGet) ? (getDrawableFromResource(vipIcon, valtalio.mobile.R.drawable.vip_icon_yes)) : (getDrawableFromResource(vipIcon, valtalio.mobile.R.drawable.vip_icon_no)));
        }
        // The logged-in flag from slot 10 controls two layouts together; a null model reads as
        // false, so both end up GONE.
        if ((dirtyFlags & 0x6400L) != 0) {


                if (mineViewModel != null) {
                    // read mineViewModel.loggedIn
                    mineViewModelLoggedIn = mineViewModel.getLoggedIn();
                }
                updateRegistration(10, mineViewModelLoggedIn);


                if (mineViewModelLoggedIn != null) {
                    // read mineViewModel.loggedIn.get()
                    mineViewModelLoggedInGet = mineViewModelLoggedIn.get();
                }
                // Branch bits again affect only the local snapshot.
                if((dirtyFlags & 0x6400L) != 0) {
                    if(mineViewModelLoggedInGet) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                // read mineViewModel.loggedIn ? View.VISIBLE : View.GONE
                mineViewModelLoggedInViewVISIBLEViewGONE = ((mineViewModelLoggedInGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Nickname from slot 11 is read for bit 0x800 or a model-level bit.
        if ((dirtyFlags & 0x6800L) != 0) {


                if (mineViewModel != null) {
                    // read mineViewModel.nickname
                    mineViewModelNickname = mineViewModel.getNickname();
                }
                updateRegistration(11, mineViewModelNickname);


                if (mineViewModelNickname != null) {
                    // read mineViewModel.nickname.get()
                    mineViewModelNicknameGet = mineViewModelNickname.get();
                }
        }
    }

    // Both layouts share one visibility value, so they always show or hide together.
    if ((dirtyFlags & 0x6400L) != 0) {

        this.checkInLayout.setVisibility(mineViewModelLoggedInViewVISIBLEViewGONE);
        this.accountInfoLayout.setVisibility(mineViewModelLoggedInViewVISIBLEViewGONE);
    }
    // Listeners are attached only on a full rebind. The OnClickListener instances are final and
    // look up the view model at click time, so a new view model needs no re-attachment.
    if ((dirtyFlags & 0x4000L) != 0) {

        // Each view gets a fixed callback id, and the dispatcher maps that id to one view-model
        // method: for example 13 calls openCreditTask and 2 calls checkIn.
        this.sixthMenuLayout.setOnClickListener(mCallback13);
        this.fifthMenuLayout.setOnClickListener(mCallback12);
        this.fourthMenuLayout.setOnClickListener(mCallback11);
        this.headerLayout.setOnClickListener(mCallback1);
        this.actionIcon.setOnClickListener(mCallback3);
        this.firstShortcutLayout.setOnClickListener(mCallback4);
        this.secondShortcutLayout.setOnClickListener(mCallback5);
        this.thirdShortcutLayout.setOnClickListener(mCallback6);
        this.fourthShortcutLayout.setOnClickListener(mCallback7);
        this.thirdMenuLayout.setOnClickListener(mCallback10);
        this.checkInButton.setOnClickListener(mCallback2);
        this.secondMenuLayout.setOnClickListener(mCallback9);
        this.seventhMenuLayout.setOnClickListener(mCallback14);
        this.firstMenuLayout.setOnClickListener(mCallback8);
    }
    if ((dirtyFlags & 0x6800L) != 0) {

        ViewUtils.setDraweeImage(this.avatar, mineViewModelNicknameGet);
    }
    // Every apply step below tests the same mask as the matching evaluation step above, so a view
    // is written only when its value was just computed.
    if ((dirtyFlags & 0x5080L) != 0) {

        TextViewBindingAdapter.setText(this.tomorrowTipText, checkInViewModelTomorrowTipGet);
    }
    if ((dirtyFlags & 0x5200L) != 0) {

        TextViewBindingAdapter.setText(this.creditTextView, checkInViewModelCreditTextGet);
    }
    if ((dirtyFlags & 0x5004L) != 0) {

        TextViewBindingAdapter.setText(this.checkInStatusText, checkInViewModelCheckInButtonTextGet);
    }
    // Applies the opposite visibilities computed from checkInEnabled to the status text and the
    // check-in button.
    if ((dirtyFlags & 0x5001L) != 0) {

        this.checkInStatusText.setVisibility(checkInViewModelCheckInEnabledViewGONEViewVISIBLE);
        this.checkInButton.setVisibility(checkInViewModelCheckInEnabledViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x6002L) != 0) {

        TextViewBindingAdapter.setText(this.scoreTextView, mineViewModelScoreTextGet);
    }
    if ((dirtyFlags & 0x6010L) != 0) {

        TextViewBindingAdapter.setText(this.vipExpireTextView, mineViewModelVipExpireTextGet);
    }
    // Expiry text visibility and the VIP icon are written together from the same boolean.
    if ((dirtyFlags & 0x6040L) != 0) {

        this.vipExpireTextView.setVisibility(mineViewModelIsVipViewVISIBLEViewGONE);
        ImageUtils.setImage(this.vipIcon, mineViewModelIsVipVipIconYesVipIconNo);
    }
    if ((dirtyFlags & 0x6020L) != 0) {

        TextViewBindingAdapter.setText(this.userTipText, mineViewModelUserTipGet);
    }
    // Only a new mine model or a full rebind hands the title child a new view model; a later value
    // change inside the same model does not.
    if ((dirtyFlags & 0x6000L) != 0) {

        this.titleView.setViewModel(mineViewModelGetPageViewModel);
    }
    // Children run after the parent so the title binding sees any view model set just above within
    // the same pass.
    executeBindingsOn(titleView);
    executeBindingsOn(progressBar);
}
// Listener Stub Implementations
@Override
public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
    switch(sourceId) {
        case 9: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.openShare();
            }
            break;
        }
        // Id 10 belongs to thirdMenuLayout and calls joinQqGroup.
        case 10: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.joinQqGroup();
            }
            break;
        }
        // Id 3 belongs to actionIcon and opens the VIP action.
        case 3: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.openVip();
            }
            break;
        }
        case 7: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.openReserves();
            }
            break;
        }
        // Id 2, from checkInButton, is the only id routed to the check-in model rather than the
        // mine model.
        case 2: {
            // checkInViewModel
            CheckInViewModel checkInViewModel = mCheckInViewModel;
            boolean mCheckInViewModelJavaLangObjectNull = false;
            // checkInViewModel != null
            mCheckInViewModelJavaLangObjectNull = (checkInViewModel) != (null);
            if (mCheckInViewModelJavaLangObjectNull) {
                checkInViewModel.checkIn();
            }
            break;
        }
        case 8: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.openSettings();
            }
            break;
        }
        // Id 1 belongs to headerLayout and calls openUserProfile.
        case 1: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.openUserProfile();
            }
            break;
        }
        // Ids 4 to 7 come from the four shortcut layouts in order: downloads, record, favorites
        // and reserves.
        case 5: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.openRecord();
            }
            break;
        }
        // Ids 8 to 14 come from the first to seventh menu layouts in order: settings, share,
        // joinQqGroup, app center, my device, credit task and invite.
        case 13: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.openCreditTask();
            }
            break;
        }
        case 6: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.openFavorites();
            }
            break;
        }
        case 11: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.openAppCenter();
            }
            break;
        }
        case 14: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.openInvite();
            }
            break;
        }
        case 4: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.openDownloads();
            }
            break;
        }
        // Id 12 belongs to fifthMenuLayout and calls openMyDevice; an unlisted id matches no case
        // and is ignored.
        case 12: {
            // mineViewModel
            MineViewModel mineViewModel = mMineViewModel;
            boolean mineViewModelJavaLangObjectNull = false;
            // mineViewModel != null
            mineViewModelJavaLangObjectNull = (mineViewModel) != (null);
            if (mineViewModelJavaLangObjectNull) {
                mineViewModel.openMyDevice();
            }
            break;
        }
    }
}
}
