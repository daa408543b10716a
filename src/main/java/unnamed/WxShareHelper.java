package unnamed;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The app's handle on WeChat. A sign-in answer comes back to valtalio.mobile.wxapi.WXEntryActivity,
 * which passes its code on in the "wxlogin" broadcast.
 */
public final class WxShareHelper {
    private final IWXAPI api;

    private WxShareHelper(Context context) {
        api = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId, false);
        api.registerApp(AppConfig.wxAppId);
    }

    public static WxShareHelper getInstance(Context context) {
        return new WxShareHelper(context);
    }

    public boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    public void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }
}
