/*
 * Receives WeChat SDK callbacks for share and login requests and turns them into toasts, analytics
 * or a login broadcast before closing. onCreate builds the API with the configured app id and
 * hands the launching intent to handleIntent, which calls back into onReq or onResp; onResp
 * branches first on the error code, then on the request type.
 */
package valtalio.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selnofen.SelnoFenTvApplication;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import valtalio.mobile.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.ToastUtils;
import unnamed.EventTracker;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, false);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // Error codes other than the three handled leave the activity open with no feedback.
        switch (resp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                // A success for any other request type neither toasts nor finishes.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {

                    ((SelnoFenTvApplication) getApplicationContext()).setAppInForeground(false);
                    ToastUtils.showToastRes(R.string.share_success);
                    // Tracks the finished share with its title and a channel tag.
                    Map<String, String> eventSuccessMap = new HashMap<>();
                    eventSuccessMap.put("title", "分享成功");
                    eventSuccessMap.put("stype", "weixin");
                    EventTracker.onEvent(this, "fun_sharefinish", eventSuccessMap);
                    finish();

                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = (SendAuth.Resp) resp;
                    // With a null code no broadcast is sent, but the activity still finishes.
                    if (auth.code != null) {
                        Intent intent = new Intent();
                        intent.setAction("wxlogin");
                        // The ordered broadcast is limited to this app's package, so only its own
                        // receivers for the wxlogin action get the code.
                        intent.setPackage(getPackageName());
                        intent.putExtra("code", auth.code);
                        sendOrderedBroadcast(intent, null);
                    }
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();// 取消
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // The toast text depends on the request type; the activity finishes either way.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    showToast("啊哦，分享内容被拒绝了呢！！");
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    showToast("第三方登陆授权被拒绝了呢！！");
                }
                finish();
                break;
            default:
                break;

        }

    }

    private void showToast(String mss) {
        Toast.makeText(this, mss, Toast.LENGTH_LONG).show();
    }


}
