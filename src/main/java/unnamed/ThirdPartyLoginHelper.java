/*
 * Starts third-party authorization for WeChat (2), QQ (3) and Sina Weibo (4), and handles binding
 * and unbinding of those accounts. loginWithProvider is the shared entry: a saved QQ or Sina token
 * is posted straight away on EventBus under the caller's reply event. Otherwise the provider SDK
 * is started with a callback that later posts the same kind of map. The bind methods reuse it with
 * the bind success key, while unbinding logs out and clears stored tokens. SDK managers are mostly
 * fetched lazily into fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.auth.QQToken;
import com.trello.rxlifecycle2.components.RxActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class ThirdPartyLoginHelper {
    private static final String TAG = "ThirdLoginHelper";

    private static final String bindSuccessEvent = "on_shouquan_sresponse_bind";
    private static final String bindErrorEvent = "on_shouquan_eresponse_bind";


    private final RxActivity activity;

    private WxShareHelper wxApi;
    private SinaShareManager sinaApi;
    private TencentShareManager qqApi;

    public ThirdPartyLoginHelper(RxActivity mActivity) {
        this.activity = mActivity;
    }

    private final void startBind(int providerType) {
        // this.sinaApi may still be null; loginWithProvider fetches one for Sina if so.
        loginWithProvider(providerType, this.activity, this.sinaApi, keys.getBindSuccessEvent());
    }

    /**
     * Fetches the Sina manager if needed and passes it every activity result, whatever the request
     * code.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sinaApi == null) {
            sinaApi = SinaShareManager.getInstance(activity);
        }

        if (sinaApi != null) {
            sinaApi.handleAuthResult(requestCode, resultCode, data);
        }
    }

    public final void bindWeixin() {
        if (wxApi == null) {
            wxApi = WxShareHelper.getInstance(activity);
        }

        WxShareHelper wxApi = this.wxApi;
        // A null helper counts as installed, so binding still starts; only a helper reporting the
        // client missing shows the toast.
        if (!(wxApi != null)
                || wxApi.isInstalled()) {
            startBind(2);
        } else {
            showToast("亲~，您没装微信客户端哦，快去下载再绑定登录吧！");
        }

        EventTracker.track(activity, "LoginActivity.weixinbind", null);
    }

    public final void bindQq() {
        // Unlike the other managers, QQ's is fetched again on every call.
        qqApi = TencentShareManager.getInstance(activity);

        if (qqApi == null
                || qqApi.isQQInstalled()) {
            startBind(3);
        } else {
            showToast("亲~，您没装QQ客户端哦，快去下载再绑定登录吧！");
        }

        EventTracker.track(activity, "LoginActivity.tengxunlogin", null);
    }

    public final void bindSina() {
        startBind(4);
        EventTracker.track(activity, "LoginActivity.sinabind", null);
    }

    /**
     * Code 3 clears QQ, 4 clears Sina and 0 clears both; any other code, WeChat's 2 included, only
     * fetches the managers. Stored tokens are cleared even when the manager is null.
     */
    public final void unbindProvider(int providerType) {
        if (sinaApi == null) {
            sinaApi = SinaShareManager.getInstance(activity);
        }

        if (qqApi == null) {
            qqApi = TencentShareManager.getInstance(activity);
        }

        switch (providerType) {
            case 3:
                if (qqApi != null) {
                    qqApi.logout();
                }
                AuthStorage.clearQqToken(activity);
                return;

            case 4:
                if (sinaApi != null) {
                    sinaApi.logout();
                }
                AuthStorage.clearSinaToken(activity);
                return;

            case 0:
                if (sinaApi != null) {
                    sinaApi.logout();
                }
                AuthStorage.clearSinaToken(activity);
                if (qqApi != null) {
                    qqApi.logout();
                }
                AuthStorage.clearQqToken(activity);
                return;
        }
    }

    private final void showToast(String str) {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * For cases 3 and 4 the context must be an Activity whenever a manager has to be created, as
     * it is cast. Codes other than 2, 3 and 4 do nothing.
     */
    public final void loginWithProvider(int providerType, Context context, SinaShareManager sinaApi, String replyEvent) {
        boolean hasToken = false;
        switch (providerType) {
            case 2:
                if (wxApi == null) {
                    wxApi = WxShareHelper.getInstance(context);
                }
                WxShareHelper wxShareHelper = wxApi;
                if (wxShareHelper != null) {
                    // WeChat's result isn't posted from here; only the auth request is sent.
                    wxShareHelper.sendAuth();
                    return;
                }
                return;

            case 3:
                if (qqApi == null) {
                    qqApi = TencentShareManager.getInstance((Activity) context);
                }

                // A saved QQ token is reused instead of authorizing again
                if (TencentShareManager.isLoggedIn(context)) {
                    // Same map shape that QqLoginCallback posts, so listeners handle a reused
                    // token and a fresh login alike.
                    HashMap<String, Object> m = new HashMap<>();
                    QQToken qQToken = AuthStorage.loadQqToken(context);
                    m.put("open_id", qQToken.getOpenId());
                    m.put("access_token", qQToken.getAccessToken());
                    m.put("provider", 3);
                    EventBus.getDefault().post(new EventMessage(replyEvent, m));
                    return;
                }

                // With a null manager neither the install check nor the login runs, so nothing
                // happens.
                if (qqApi != null && !qqApi.isQQInstalled()) {
                    Toast.makeText(context, "亲~，您没装QQ客户端哦，快去下载再登录吧！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (qqApi != null) {
                    qqApi.login(new QqLoginCallback(context, replyEvent));
                    return;
                }
                return;

            case 4:
                // A saved token counts only when it exists and its token string isn't empty.
                if (AuthStorage.loadSinaToken(context) != null) {
                    Oauth2AccessToken token = AuthStorage.loadSinaToken(context);
                    String token2 = token.getToken();
                    if (!TextUtils.isEmpty(token2)) {
                        hasToken = true;
                    }
                }

                if (hasToken) {
                    HashMap<String, Object> m = new HashMap<>();
                    Oauth2AccessToken sinnaToken = AuthStorage.loadSinaToken(context);
                    // The Weibo uid fills the open_id slot.
                    m.put("open_id", sinnaToken.getUid());
                    m.put("access_token", sinnaToken.getToken());
                    m.put("provider", 4);
                    EventBus.getDefault().post(new EventMessage(replyEvent, m));
                    return;
                }

                // This assigns the parameter, which shadows the field, so the fetched manager
                // isn't kept.
                if (sinaApi == null) {
                    sinaApi = SinaShareManager.getInstance((Activity) context);
                }
                if (sinaApi != null) {
                    sinaApi.login(new WeiboLoginCallback(replyEvent, context));
                }
                return;
        }
    }

    /**
     * Exposes the log tag and the bind success key through the static keys instance.
     */
    public static final class ThirdPartyEventKeys {
        private ThirdPartyEventKeys() {
        }

        public final String getTag() {
            return TAG;
        }

        public final String getBindSuccessEvent() {
            return bindSuccessEvent;
        }
    }

    public static final ThirdPartyEventKeys keys = new ThirdPartyEventKeys();


}
