/*
 * getInstance makes a new manager on every call, so the SsoHandler created by login lives only in
 * that instance. The activity's onActivityResult must call handleAuthResult on that same instance,
 * or the authorization result is dropped. On success the token is parsed and saved, and then the
 * user lookup runs asynchronously with its token and uid. The listener gets that lookup's result
 * and any authorization exception, while a cancel only logs.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Weibo sign-in: authorizes through the Weibo SDK, stores the token in AuthStorage, then asks
 * Weibo for the user; that answer goes to the caller's listener. The authorization result comes
 * back through the activity's onActivityResult, which hands it to handleAuthResult.
 */
public final class SinaShareManager {
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String USER_URL = "https://api.weibo.com/2/users/show.json";

    private final Activity activity;
    private SsoHandler ssoHandler;

    private SinaShareManager(Activity activity) {
        this.activity = activity;
    }

    public static SinaShareManager getInstance(Activity activity) {
        // Not a singleton: each call returns a fresh manager that has no handler yet.
        return new SinaShareManager(activity);
    }

    public void login(final RequestListener listener) {
        // Kept in a field because handleAuthResult needs this same handler to finish the
        // authorization.
        ssoHandler = new SsoHandler(activity, new AuthInfo(activity, AppConfig.weiboAppKey, REDIRECT_URL, "all"));
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                // The token is saved before the user lookup, so it stays stored even if that
                // request fails.
                AuthStorage.saveSinaToken(activity, token);
                WeiboParameters params = new WeiboParameters(AppConfig.weiboAppKey);
                params.put("access_token", token.getToken());
                params.put("uid", token.getUid());
                // Both success and failure of the lookup go to the caller's listener.
                new AsyncWeiboRunner(activity).requestAsync(USER_URL, params, "GET", listener);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                listener.onWeiboException(e);
            }

            @Override
            public void onCancel() {
                // The listener gets no call on cancel, so a caller waiting on it hears nothing.
                LogUtil2.info("SinaShareManager", "weibo login cancel");
            }
        });
    }

    public void handleAuthResult(int requestCode, int resultCode, Intent data) {
        // Before login or after logout there is no handler, so the result is ignored.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void logout() {
        // Only drops the handler; the token saved in AuthStorage is left in place.
        ssoHandler = null;
    }
}
