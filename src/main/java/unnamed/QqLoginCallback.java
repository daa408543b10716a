/*
 * Turns the QQ SDK login result into EventBus messages. On success it ignores the JSON response
 * and posts the token saved in AuthStorage as a map of open_id, access_token and provider 3 under
 * the reply event given at construction. Failure posts the error text under LoginPresenter's Sina
 * error key, and cancel only logs.
 */
package unnamed;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class QqLoginCallback implements ShareCallback {
    final Context context;
    final String replyEvent;

    QqLoginCallback(Context context, String replyEvent) {
        this.context = context;
        this.replyEvent = replyEvent;
    }

    @Override
    public void succeed(JSONObject response) {
        HashMap m = new HashMap();
        QQToken qQToken = AuthStorage.loadQqToken(this.context);
        m.put("open_id", qQToken.getOpenId());
        m.put("access_token", qQToken.getAccessToken());
        m.put("provider", 3);
        EventBus.getDefault().post(new EventMessage(this.replyEvent, m));
    }

    @Override
    public void fail(String error) {
        EventBus.getDefault().post(new EventMessage(LoginPresenter.keys.getSinaLoginErrorEvent(), error));
    }

    @Override
    public void cancel() {
        LogUtil2.info(ThirdPartyLoginHelper.keys.getTag(), "qqlogin cancel");
    }
}
