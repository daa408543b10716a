package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in through the QQ SDK. A completed authorization stores its token in AuthStorage before
 * the callback hears of it.
 */
public final class TencentShareManager {
    private final Activity activity;
    private final Tencent tencent;

    private TencentShareManager(Activity activity) {
        this.activity = activity;
        this.tencent = Tencent.createInstance(AppConfig.qqAppId, activity);
    }

    public static TencentShareManager getInstance(Activity activity) {
        return new TencentShareManager(activity);
    }

    /** A stored token with an access token counts as signed in. */
    public static boolean isLoggedIn(Context context) {
        QQToken token = AuthStorage.loadQqToken(context);
        return token != null && !TextUtils.isEmpty(token.getAccessToken());
    }

    /** Hands a QQ share's answer, which comes back as an activity result, to the QQ SDK. */
    public static void handleShareResult(Intent data) {
        Tencent.handleResultData(data, null);
    }

    /** Shares a web page to QQ friends; the answer is not waited for. */
    public void shareWebToQQ(String title, String url, String summary, String imageUrl) {
        tencent.shareToQQ(activity, webPage(title, url, summary, imageUrl), null);
    }

    public void shareWebToQzone(String title, String summary, String url, String imageUrl) {
        tencent.shareToQzone(activity, webPage(title, url, summary, imageUrl), null);
    }

    /** Shares the image file at path to QQ friends. */
    public void shareImageToQQ(String path) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", path);
        tencent.shareToQQ(activity, params, null);
    }

    private static Bundle webPage(String title, String url, String summary, String imageUrl) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", url);
        params.putString("summary", summary);
        params.putString("imageUrl", imageUrl);
        return params;
    }

    public boolean isQQInstalled() {
        return tencent.isQQInstalled(activity);
    }

    public void login(final ShareCallback callback) {
        tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = (JSONObject) response;
                QQToken token = new QQToken(AppConfig.qqAppId);
                token.setAccessToken(json.optString("access_token"), json.optString("expires_in"));
                token.setOpenId(json.optString("openid"));
                AuthStorage.saveQqToken(activity, token);
                callback.succeed(json);
            }

            @Override
            public void onError(UiError error) {
                callback.fail(error.errorMessage);
            }

            @Override
            public void onCancel() {
                callback.cancel();
            }
        });
    }

    public void logout() {
        tencent.logout(activity);
    }
}
