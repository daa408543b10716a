// Stand-in for the WeChat SDK under its old package com.tencent.mm.sdk (the served SDK has only
// com.tencent.mm.opensdk): the app's handle on WeChat (see WXAPIFactory for how it answers).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
