/*
 * Keeps the signed-in user in static fields behind the INSTANCE singleton: the UserInfo2 bean, a
 * logged-in flag and a VIP flag. The logged-in flag follows the token stored by PreferenceUtils
 * and is set by saveToken, onLogin and UserRefreshCallback; the VIP flag is set only in onLogin,
 * from inGold. When no user is loaded, getters return 0, an empty string or a new empty list, and
 * setters do nothing. setUser stores a user and runs onLogin, which saves the user through
 * ApiManager2, or for null clears it and logs out.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.mine.vip.VipActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public final class UserManager {
    public static final UserManager INSTANCE = new UserManager();

    private static UserInfo2 user;
    private static boolean loggedIn;
    private static boolean vip;

    private UserManager() {
    }

    /**
     * The instance argument is ignored; UserRefreshCallback uses this to replace the user without
     * running onLogin.
     */
    public static final void assignUser(UserManager userManager, UserInfo2 user) {
        UserManager.user = user;
    }

    public final boolean isLoggedIn() {
        return loggedIn;
    }

    public final UserInfo2 getUser() {
        return user;
    }

    public final static void assignLoggedIn(UserManager userManager, boolean loggedIn) {
        UserManager.loggedIn = loggedIn;
    }

    public final int getStatus() {
        return user != null ? user.getStatus() : 0;
    }

    public final String getLastCheckinDate() {
        return user != null ? (user.getLastCheckinDate() != null) ? user.getLastCheckinDate() : "" : "";
    }

    public final int getLastCheckin() {
        return user != null ? user.getLastCheckin() : 0;
    }

    public final int getVipStatus() {
        return user != null ? user.getVipStatus() : 0;
    }

    public final boolean isVipLoggedIn() {
        // logout does not reset vip, but it clears the token, so loggedIn becomes false and this
        // returns false.
        return loggedIn && vip;
    }

    public final int getInGold() {
        // With no user, this returns VipActivity's cancel request code instead of a value from the
        // bean.
        return user == null ? VipActivity.Constants.getRequestCodeCancel() : user != null ? user.getInGold() : VipActivity.Constants.getRequestCodeCancel();
    }

    /**
     * Runs after onLogin sets the flags; a null user also triggers logout, which clears the stored
     * token and posts the refresh event.
     */
    private final void dispatchUser(UserInfo2 user, DbOperationCallback<?> callback) {
        if (user != null) {
            ApiManager2.getInstance().saveUser(user, callback);
        } else {
            ApiManager2.getInstance().clearUser(callback);
            logout();
        }
    }

    public final String getOutGold() {
        return user != null ? (user.getOutGold() != null) ? user.getOutGold() : "" : "";
    }

    public final String getNickname() {
        return user != null ? (user.getNickname() != null) ? user.getNickname() : "" : "";
    }

    public final void setNickname(String nickname) {
        if (user != null) {
            user.setNickname(nickname);
        }
    }

    public final ArrayList<UserInfo2.AuthInfo2> getAuths() {
        // The fallback list is new on each call and never stored, so adding to it does not change
        // the user.
        return user != null ? (user.getAuths() != null) ? user.getAuths() : new ArrayList<UserInfo2.AuthInfo2>() : new ArrayList<UserInfo2.AuthInfo2>();
    }

    public final String getAvatar() {
        return user != null ? (user.getAvatar() != null) ? user.getAvatar() : "" : "";
    }

    public final void setAvatar(String avatar) {
        if (user != null) {
            user.setAvatar(avatar);
        }
    }

    public final int getId() {
        return user != null ? user.getId() : 0;
    }

    public final String getUserToken() {
        return PreferenceUtils.getUserToken();
    }

    public final int getCredit() {
        return user != null ? user.getCredit() : 0;
    }

    public final String getCity() {
        return user != null ? (user.getCity() != null) ? user.getCity() : "" : "";
    }

    public final void setCity(String s) {
        if (user != null) {
            user.setCity(s);
        }
    }

    public final String getCountry() {
        return user != null ? (user.getCountry() != null) ? user.getCountry() : "" : "";
    }

    public final String getBirthday() {
        return user != null ? (user.getBirthday() != null) ? user.getBirthday() : "" : "";
    }

    public final void setBirthday(String date) {
        if (user != null) {
            user.setBirthday(date);
        }
    }

    public final int getGender() {
        return user != null ? user.getGender() : 0;
    }

    public final int getYearCount() {
        return user != null ? user.getYearCount() : 0;
    }

    public final void setYearCount(int count) {
        if (user != null) {
            user.setYearCount(count);
        }
    }

    public final void refreshUser() {
        // On success this replaces user and loggedIn but leaves vip unchanged; a failure changes
        // nothing.
        ApiManager2.getInstance().fetchUserInfo((DbOperationCallback<UserInfo2>) new UserRefreshCallback());
    }

    public final void showSplashAd(SplashAdView.ShowAdCallback splashShowAd) {
        // No stored token means no session, so the ad is shown without fetching a user.
        if (TextUtils.isEmpty(getUserToken())) {
            splashShowAd.showAd(true);
            return;
        }
        UserInfo2 userInfo2 = user;
        if (userInfo2 == null) {
            // With no cached user, the fetch result decides through SplashAdCallback, which
            // applies the same inGold test as below.
            ApiManager2.getInstance().fetchUserInfo((DbOperationCallback<UserInfo2>) new SplashAdCallback(splashShowAd));
        } else if (userInfo2 != null && userInfo2.getInGold() == VipActivity.Constants.getRequestCodeBind()) {
            splashShowAd.showAd(false);
        } else {
            splashShowAd.showAd(true);
        }
    }

    public final void saveToken(String token) {
        PreferenceUtils.setUserToken(token);
        // An empty token, as logout writes, sets loggedIn to false.
        loggedIn = !TextUtils.isEmpty(token);
    }

    public final void onLogin(UserInfo2 user, DbOperationCallback<?> callback) {
        if (user != null) {
            // loggedIn is read from the token already saved, so saveToken must run before onLogin
            // for the user to count as logged in.
            loggedIn = !TextUtils.isEmpty(getUserToken());
            vip = user.getInGold() == VipActivity.Constants.getRequestCodeBind();
            Context context = (Context) SelnoFenTvApplication.getInstance();
            // Stores the id under user_id as an Integer through PreferenceUtils.
            PreferenceUtils.put(context, "Integer", "user_id", Integer.valueOf(user.getId()));
        }
        INSTANCE.dispatchUser(user, callback);
    }

    public final void setUser(UserInfo2 user) {
        // onLogin never assigns the user field, so this assignment must come first for the getters
        // to see the new user.
        UserManager.user = user;
        onLogin(user, null);
    }

    public final void logout() {
        // The cached user is cleared before the event is posted.
        user = (UserInfo2) null;
        saveToken("");
        EventBus.getDefault().post(new EventMessage<>(MineFragment.Companion.getRefreshTag()));
    }
}
