/*
 * Receives the Sina Weibo SDK login result and posts it on EventBus under the reply event. A
 * completed, non-empty response is not parsed; instead the token saved in AuthStorage is sent as
 * open_id (the uid), access_token and provider 4, matching the map ThirdPartyLoginHelper posts for
 * a reused token. An exception is posted as is under the same reply event, so listeners must tell
 * a map from a WeiboException. An empty response posts nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class WeiboLoginCallback implements RequestListener {
    final String replyEvent;
    final Context context;

    WeiboLoginCallback(String replyEvent, Context context) {
        this.replyEvent = replyEvent;
        this.context = context;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        WeiboError.parse(e.getMessage());
        EventBus.getDefault().post(new EventMessage(this.replyEvent, e));
    }

    @Override
    public void onComplete(String response) {
        if (!TextUtils.isEmpty(response)) {
            HashMap m = new HashMap();
            Oauth2AccessToken sinnaToken = AuthStorage.loadSinaToken(this.context);
            m.put("open_id", sinnaToken.getUid());
            m.put("access_token", sinnaToken.getToken());
            m.put("provider", 4);
            EventBus.getDefault().post(new EventMessage(this.replyEvent, m));
        }
    }
}
