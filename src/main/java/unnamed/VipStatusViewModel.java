/*
 * Derives the bindable header state of a VIP screen from UserManager: login prompt, membership
 * tip, VIP badge, nickname and expiry date. refreshVipState reads the login flag, inGold and
 * outGold and maps them to a logged-in/VIP pair. It passes that pair to updateVipState, which
 * first resets the shared flags and then fills in the fields for that case. The constructor runs
 * one refresh, so the fields reflect the user state at creation, and callers refresh again to pick
 * up later changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;

import com.selnofen.login.PhoneLoginActivity;
import com.selnofen.mine.vip.VipActivity;

import valtalio.mobile.R;

import java.util.Map;

public final class VipStatusViewModel {
    private final Activity activity;
    private ObservableBoolean vip;
    private ObservableBoolean expiredVisible;
    private ObservableBoolean loginVisible;
    private ObservableBoolean progressVisible;
    private ObservableBoolean tipVisible;
    private ObservableField<String> tipText;
    private ObservableBoolean vipBadge;
    private ObservableField<String> expireDate;
    private ObservableBoolean vipVisible;
    private ObservableField<String> expireLabel;
    private ObservableField<String> nickname;
    private ObservableInt avatarRes;
    private ObservableInt vipIconRes;
    private ObservableField<String> phone;

    public VipStatusViewModel(Activity mActivity) {
        activity = mActivity;
        vip = new ObservableBoolean(false);
        expiredVisible = new ObservableBoolean(false);
        loginVisible = new ObservableBoolean(false);
        progressVisible = new ObservableBoolean(false);
        tipVisible = new ObservableBoolean(true);
        tipText = new ObservableField<>("");
        vipBadge = new ObservableBoolean(false);
        expireDate = new ObservableField<>("");
        vipVisible = new ObservableBoolean(false);
        expireLabel = new ObservableField<>("");
        nickname = new ObservableField<>("");
        avatarRes = new ObservableInt(R.drawable.default_avatar);
        vipIconRes = new ObservableInt(R.drawable.default_avatar);
        phone = new ObservableField<>("");
        // Must run after every field is created, since updateVipState writes to them.
        refreshVipState();
    }

    public final ObservableBoolean getVip() {
        return vip;
    }

    public final ObservableBoolean getVipVisible() {
        return vipVisible;
    }

    public final ObservableField<String> getExpireLabel() {
        return expireLabel;
    }

    public final ObservableBoolean getVipBadge() {
        return vipBadge;
    }

    public final ObservableField<String> getExpireDate() {
        return expireDate;
    }

    public final ObservableField<String> getTipText() {
        return tipText;
    }

    public final ObservableBoolean getTipVisible() {
        return tipVisible;
    }

    public final ObservableField<String> getNickname() {
        return nickname;
    }

    public final ObservableBoolean getLoginVisible() {
        return loginVisible;
    }

    public final ObservableBoolean getExpiredVisible() {
        return expiredVisible;
    }

    public final ObservableBoolean getProgressVisible() {
        return progressVisible;
    }

    public final ObservableField<String> getPhone() {
        return phone;
    }

    public final void refreshVipState() {
        int inGold = UserManager.INSTANCE.getInGold();
        // outGold is passed on as the expiry text for updateVipState.
        String outGold = UserManager.INSTANCE.getOutGold();
        if (UserManager.INSTANCE.isLoggedIn()) {
            // VIP needs both the bind code and a non-empty outGold. For example, inGold equal to
            // the bind code with an empty outGold falls through the other checks; if none match,
            // every field keeps its previous value.
            if (VipActivity.Constants.getRequestCodeBind() == inGold && !TextUtils.isEmpty(outGold)) {
                updateVipState(true, true, outGold);
            } else if (VipActivity.Constants.getRequestCodeSettings() == inGold) {
                updateVipState(true, false, outGold);
                // Must follow updateVipState, which writes the not-a-member tip; this later set
                // replaces it with the expired text.
                tipText.set("您的会员已过期");
            } else if (VipActivity.Constants.getRequestCodeCancel() == inGold) {
                // Same logged-in non-VIP state, but the default not-a-member tip is kept.
                updateVipState(true, false, outGold);
            }
        } else {
            // A logged-out user always gets the login-prompt branch, whatever inGold holds.
            updateVipState(false, false, outGold);
        }
    }

    /**
     * Resetting the visibility flags and drawables first means flags from an earlier call do not
     * carry over, and each branch turns on only what it needs. Text fields such as expireDate and
     * expireLabel are not cleared here.
     */
    private final void updateVipState(boolean loggedIn, boolean isVip, String expire) {
        tipVisible.set(false);
        vipVisible.set(false);
        vipBadge.set(false);
        vip.set(false);
        avatarRes.set(R.drawable.default_avatar);
        vipIconRes.set(R.drawable.default_avatar);
        if (loggedIn && !isVip) {
            nickname.set(UserManager.INSTANCE.getNickname());
            phone.set(UserManager.INSTANCE.getAvatar());
            tipVisible.set(true);
            tipText.set("您目前还不是会员哦");
        } else if (loggedIn && isVip) {
            nickname.set(UserManager.INSTANCE.getNickname());
            phone.set(UserManager.INSTANCE.getAvatar());
            vipVisible.set(true);
            vipBadge.set(true);
            vip.set(true);
            expireLabel.set("VIP有效期：");
            // An empty expire leaves the previous expireDate in place. A non-empty value shorter
            // than ten characters, such as "abc", sets expireDate to null through
            // formatExpireDate.
            if (!TextUtils.isEmpty(expire)) {
                expireDate.set(formatExpireDate(expire));
            }
        } else if (!loggedIn) {
            avatarRes.set(R.drawable.default_avatar);
            nickname.set("请登录");
            tipVisible.set(true);
            tipText.set("登录后可同步VIP特权");
        }
    }

    // Keeps the first ten characters, or null when the value is shorter.
    private final String formatExpireDate(final String date) {
        return date != null && date.length() >= 10 ? date.substring(0, 10) : null;
    }

    public final void onLoginClick() {
        if (!UserManager.INSTANCE.isLoggedIn()) {
            PhoneLoginActivity.Companion.start((Context) activity, 0);
        }
        // The login event is tracked on every click, whether or not the login screen was opened.
        EventTracker.onEvent((Context) activity, "con_login", (Map) null);
    }
}
