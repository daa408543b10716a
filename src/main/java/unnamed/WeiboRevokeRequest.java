/*
 * Revokes the current Weibo authorization by POSTing to the revokeoauth2 endpoint, with parameters
 * built from redirectUri and the access token added by sendRequest.
 */
package unnamed;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class WeiboRevokeRequest extends WeiboAuthRequest {
    public WeiboRevokeRequest(Context context, String redirectUri, Oauth2AccessToken accessToken) {
        super(context, redirectUri, accessToken);
    }

    public void revokeAuth(RequestListener listener) {
        String url = "https://api.weibo.com/oauth2/revokeoauth2";
        WeiboParameters params = new WeiboParameters(this.redirectUri);
        // With a null access token, sendRequest drops the request and the listener gets no
        // callback.
        sendRequest(url, params, "POST", listener);
    }
}
