// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: the push service's
// context, set once the SDK is initialized (null before).
package com.igexin.sdk;

import android.content.Context;

public class GTServiceManager {
    public static Context context;

    private GTServiceManager() {
    }
}
