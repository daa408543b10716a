// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: the
// SDK's settings and the source of ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdManager setAppId(String appId);

    TTAdManager setName(String name);

    TTAdManager setTitleBarTheme(int theme);

    TTAdNative createAdNative(Context context);
}
