/*
 * Takes the intent WeChat's SDK delivers to this activity and sends any response back through this
 * activity's callbacks. A pay response has its error code rebroadcast inside this app's own
 * package, under the action name PayConstants gives, and the activity then finishes whatever the
 * response type.
 */
package valtalio.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.AppConfig;
import unnamed.PayConstants;

/**
 * Receives WeChat's payment results and hands the result code on to the pay screen in the
 * "wxpay" broadcast (extra "Responsecode", 0 when paid), then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new API handle is made on each launch, and handleIntent passes the intent's request or
        // response on to onReq or onResp here, so all the work happens in those callbacks.
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(PayConstants.INSTANCE.getWxPayName());
            // Setting the package limits the broadcast to receivers in this app, so the result
            // code stays inside it.
            intent.setPackage(getPackageName());
            intent.putExtra("Responsecode", resp.errCode);
            sendBroadcast(intent);
        }
        // finish is outside the type check, so the screen also closes for a response that is not a
        // payment.
        finish();
    }
}
