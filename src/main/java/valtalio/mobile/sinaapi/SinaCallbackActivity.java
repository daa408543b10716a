/*
 * Takes the Weibo client's share result, reports it to ShareHelper.instance when that is set,
 * shows a matching toast and closes the activity. onCreate builds and registers the API with the
 * app key, then handles the intent that launched the activity. onNewIntent handles results
 * delivered to an already running instance through the same API object.
 */
package valtalio.mobile.sinaapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import valtalio.mobile.R;

import unnamed.AppConfig;
import unnamed.ShareHelper;
import unnamed.ToastUtils;

/**
 * 用来响应微博客户端数据回调的Activity
 */
public class SinaCallbackActivity extends Activity implements IWeiboHandler.Response {

    // IWeiboShareAPI 是和微博客户端进行交互的接口类
    public IWeiboShareAPI shareApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent uses shareApi without a null check, so it relies on onCreate having assigned
        // it first.
        shareApi = WeiboShareSDK.createWeiboAPI(this, AppConfig.weiboAppKey);
        shareApi.registerApp();
        shareApi.handleWeiboResponse(getIntent(), this);

    }

    //处理新的Intent请求
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intent参数将携带有微博客户端通知分享状态的数据
        shareApi.handleWeiboResponse(intent, this);
    }

    
    @Override
    public void onResponse(BaseResponse baseResp) {

        // Codes 0, 1 and 2 lead to the success, cancel and failure callbacks, each passing the
        // same argument 2 to ShareHelper; any other code closes the activity without a toast.
        switch (baseResp.errCode) {
            case 0:

                // When ShareHelper.instance is null, only the toast is shown and the activity
                // still finishes.
                if (ShareHelper.instance != null)
                    ShareHelper.instance.onShareSuccess(2);
                ToastUtils.showToastRes(R.string.share_success);
                finish();
                break;
            case 1:

                if (ShareHelper.instance != null)
                    ShareHelper.instance.onShareCancel(2);
                ToastUtils.showToastRes(R.string.share_cancel);
                finish();
                break;
            case 2:

                if (ShareHelper.instance != null)
                    ShareHelper.instance.onShareFail(2);
                ToastUtils.showToastRes(R.string.share_fail);
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
