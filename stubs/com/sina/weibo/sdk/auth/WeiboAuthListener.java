// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: what hears how an
// authorization ended.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
