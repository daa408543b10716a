// Stand-in for the WeChat SDK under its old package com.tencent.mm.sdk (the served SDK has only
// com.tencent.mm.opensdk). Sign-in and payment services are not rebuilt. WeChat counts as
// installed when the package com.tencent.mm is; without it sendReq returns false, as the SDK
// does. With it, every request is answered "cancelled" (ERR_USER_CANCEL): the answer goes, as
// WeChat sends it, to the app's <package>.wxapi.WXEntryActivity (payments: WXPayEntryActivity)
// as an intent whose extras handleIntent turns back into the response. So a sign-in or share is
// cancelled and a payment stays unpaid. Only a test changes that, through setNextResponse.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static BaseResp nextResponse;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
    }

    /**
     * Test hook, called by tests only: the answer the next request gets instead of "cancelled",
     * e.g. a SendAuth.Resp with ERR_OK and a code, or a PayResp with ERR_OK.
     */
    public static void setNextResponse(BaseResp response) {
        nextResponse = response;
    }

    private static BaseResp newResponse(int type) {
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            return new SendAuth.Resp();
        }
        if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            return new PayResp();
        }
        return new PlainResp(type);
    }

    private static class PlainResp extends BaseResp {
        private final int type;

        PlainResp(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }

    private static class WXApi implements IWXAPI {
        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                return context.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !isWXAppInstalled()) {
                return false;
            }
            BaseResp resp = nextResponse;
            nextResponse = null;
            if (resp == null) {
                resp = newResponse(req.getType());
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            }
            resp.transaction = req.transaction;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            String pkg = context.getPackageName();
            String entry = resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + entry);
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // an app without that entry activity never hears back, as with WeChat itself
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent != null ? intent.getExtras() : null;
            if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE) || handler == null) {
                return false;
            }
            BaseResp resp = newResponse(extras.getInt(BaseResp.KEY_TYPE));
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
