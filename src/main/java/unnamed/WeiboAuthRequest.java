/*
 * Base class for Weibo API calls that need the stored OAuth token. Subclasses build parameters and
 * call sendRequest, which adds the token and sends the request through the SDK's AsyncWeiboRunner,
 * reporting results to the given RequestListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class WeiboAuthRequest {
    private static final String TAG = "aem";
    protected Context context;
    protected Oauth2AccessToken accessToken;

    protected String redirectUri;

    public WeiboAuthRequest(Context context, String redirectUri, Oauth2AccessToken accessToken) {
        this.context = context;
        this.redirectUri = redirectUri;
        this.accessToken = accessToken;
    }

    protected void sendRequest(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // Any missing argument only logs an error; the listener is not called, so the caller gets
        // no callback at all.
        if (this.accessToken == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(httpMethod) || listener == null) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }
        // The token is added to the caller's own params object before sending.
        params.put("access_token", this.accessToken.getToken());
        new AsyncWeiboRunner(this.context).requestAsync(url, params, httpMethod, listener);
    }

}
