// Stand-in for the QQ Connect SDK (com.tencent.tauth), which no registry serves. The QQ sign-in
// service is not rebuilt: QQ counts as installed when the package com.tencent.mobileqq is, and
// every authorization is answered onCancel on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
        return 0;
    }

    /** A share to QQ friends is answered onCancel on the main thread, as a sign-in is (no listener: not at all). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            login(activity, "share", listener);
        }
    }

    /** A share to Qzone is answered onCancel on the main thread, as a sign-in is (no listener: not at all). */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            login(activity, "share", listener);
        }
    }

    /** QQ answers no request through an activity result here, so there is nothing to hand on. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public void logout(Context context) {
    }
}
