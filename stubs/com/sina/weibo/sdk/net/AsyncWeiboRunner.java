// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. Weibo's API
// servers are a sign-in service that is not rebuilt and cannot be reached from here: every request
// is answered, on the main thread, with a WeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    private final Context context;

    public AsyncWeiboRunner(Context context) {
        this.context = context;
    }

    public void requestAsync(final String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("微博服务不可用: " + url));
            }
        });
    }
}
