// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. Sign-in and
// sharing services are not rebuilt. The Weibo client counts as installed when the package
// com.sina.weibo is; without it a share sent to the client returns false, as the SDK does. With
// it, the share is answered "cancelled": the answer comes back as the client sends it, an intent
// with the action ACTION_RESPONSE to this app's package, whose extras handleWeiboResponse turns
// back into the response. A share through web authorization (no client) is answered onCancel on
// the main thread. Only a test changes these answers, through setNextResponse and
// setNextAuthorization.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
    public static final String ACTION_RESPONSE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    private static final String KEY_ERR_CODE = "weibo_errcode";
    private static final String KEY_ERR_MSG = "weibo_errmsg";
    private static final String KEY_TRANSACTION = "weibo_transaction";

    private static BaseResponse nextResponse;
    private static Bundle nextAuthorization;

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(context, appKey);
    }

    /** Test hook, called by tests only: the client's answer to the next share, instead of "cancelled". */
    public static void setNextResponse(BaseResponse response) {
        nextResponse = response;
    }

    /**
     * Test hook, called by tests only: the values (uid, access_token, expires_in) the next web
     * authorization completes with, instead of being cancelled.
     */
    public static void setNextAuthorization(Bundle values) {
        nextAuthorization = values;
    }

    private static class ShareApi implements IWeiboShareAPI {
        private final Context context;
        private final String appKey;
        private final Handler handler = new Handler(Looper.getMainLooper());

        ShareApi(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                return context.getPackageManager().getPackageInfo("com.sina.weibo", 0) != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            if (request == null || !isWeiboAppInstalled()) {
                return false;
            }
            BaseResponse response = nextResponse != null ? nextResponse : new BaseResponse(BaseResponse.ERR_CANCEL, "取消分享");
            nextResponse = null;
            Intent intent = new Intent(ACTION_RESPONSE);
            intent.setPackage(activity.getPackageName());
            intent.putExtra(KEY_ERR_CODE, response.errCode);
            intent.putExtra(KEY_ERR_MSG, response.errMsg);
            intent.putExtra(KEY_TRANSACTION, request.transaction);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // an app that takes no answers never hears back
            }
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, final WeiboAuthListener listener) {
            if (request == null || listener == null) {
                return false;
            }
            final Bundle values = nextAuthorization;
            nextAuthorization = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (values != null) {
                        listener.onComplete(values);
                    } else {
                        listener.onCancel();
                    }
                }
            });
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(KEY_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse(intent.getIntExtra(KEY_ERR_CODE, BaseResponse.ERR_FAIL),
                    intent.getStringExtra(KEY_ERR_MSG));
            response.transaction = intent.getStringExtra(KEY_TRANSACTION);
            handler.onResponse(response);
            return true;
        }
    }
}
