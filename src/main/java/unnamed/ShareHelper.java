package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Shares a recorded clip of a p2p stream to Weibo. The answer comes back through
 * SinaCallbackActivity to the helper last made (instance), and on to its listener on the handler's
 * thread.
 */
public class ShareHelper {
    public static ShareHelper instance;

    private final Context context;
    private final Handler handler;
    private final ShareListener listener;
    private final String duration;
    private IWeiboShareAPI weiboApi;

    public ShareHelper(Context context, Handler handler, ShareListener listener, String duration, String cover) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
        this.duration = duration;
        instance = this;
    }

    public void init(String appId, String appKey) {
        weiboApi = WeiboShareSDK.createWeiboAPI(context, appKey);
        weiboApi.registerApp();
    }

    /**
     * id is the p2p resource, time when the clip starts. A Weibo that can't take it fails the
     * share.
     */
    public void share(String id, String time, String cover, String title, String seconds) {
        WebpageObject page = new WebpageObject();
        page.identify = id;
        page.title = title;
        page.description = time + " " + seconds + "s";
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = page;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        if (!weiboApi.sendRequest((Activity) context, request)) {
            onShareFail(2);
        }
    }

    public void onShareSuccess(final int type) {
        handler.post(() -> listener.onSuccess(type));
    }

    public void onShareCancel(final int type) {
        handler.post(() -> listener.onCancel(type));
    }

    public void onShareFail(final int type) {
        handler.post(() -> listener.onFail(type));
    }
}
