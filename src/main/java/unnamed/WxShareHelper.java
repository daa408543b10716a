package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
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

    /** Shares a web page to a chat (scene 0) or to the moments (scene 1). */
    public void shareWebpage(int scene, String url, String title, String description, Bitmap thumbnail) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        message.setThumbImage(thumbnail);
        send(scene, "webpage", message);
    }

    /** Shares the image file at path, as shareWebpage shares a page. */
    public void shareImage(int scene, String path) {
        WXImageObject image = new WXImageObject();
        image.imagePath = path;
        send(scene, "img", new WXMediaMessage(image));
    }

    private void send(int scene, String type, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    public void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }
}
