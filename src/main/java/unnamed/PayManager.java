/*
 * Runs Alipay and WeChat payments for a server order, then asks the server once for the order's
 * final status. It reports outcomes to a PayCallback and as toasts. The Alipay result comes back
 * from a worker thread as a Handler message, and the status query is scheduled as a delayed
 * message. payAli or payWx set the pending order fields, the query reads the order id from them,
 * and they are cleared after a status answer. setCallback must come before any payment, because
 * the result paths call the callback without a null check.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.selnofen.data.bean.AliOrderBean;
import com.selnofen.data.bean.WxOrderBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import valtalio.mobile.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

class PayManager {

    private static final int CODE_WX_PAY_SUCCESS = 9;
    private static final int CODE_ALIPAY_FAIL = 101;
    private static final int CODE_QUERY_ORDER_STATUS = 102;
    private static final int CODE_ALIPAY_RESULT = 103;

    private static PayManager instance;
    private PayCallback callback;
    private Context context;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, and
     * all four codes are handled there; any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_QUERY_ORDER_STATUS:
                    queryOrderStatus();
                    break;
                case CODE_ALIPAY_FAIL:
                    showToast("订单信息错误");
                    break;
                case CODE_WX_PAY_SUCCESS:
                    showToast("支付成功");
                    break;
                case CODE_ALIPAY_RESULT:
                    handleAliResult((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    private WxOrderBean wxOrder;
    private AliOrderBean aliOrder;
    private static IWXAPI wxApi;
    private PayManager(Context context) {
        this.context = context;
    }

    private void queryOrderStatus() {
        // The Alipay order wins when both are pending; with neither pending, or both ids zero, the
        // query is sent with order_id 0.
        int orderId = 0;
        if (aliOrder != null && aliOrder.getData() != null && aliOrder.getData().getId() != 0) {
            orderId = aliOrder.getData().getId();
        } else if (wxOrder != null && wxOrder.getData() != null && wxOrder.getData().getId() != 0) {
            orderId = wxOrder.getData().getId();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.putInt("order_id", orderId);

        ApiClient2.getRetrofit()
                .create(OrderStatusApi.class)
                .getOrderStatus(ApiClient2.getSessionId(), requestParams.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rSp -> {
                    // Status 1 reports an error and 2 reports success; any other status calls
                    // neither callback but still clears both pending orders. A null response or
                    // null data leaves them in place.
                    if (rSp != null && rSp.getData() != null) {
                        switch (rSp.getData().getStatus()) {
                            case 1:
                                showToast(context.getString(R.string.pay_result_refreshing));
                                callback.onPayError();
                                break;
                            case 2://支付成功
                                callback.onPaySuccess();
                                break;
                        }
                        aliOrder = null;
                        wxOrder = null;
                    }
                }, volleyError -> {
                    // A failed request is treated like status 1: refreshing toast, onPayError, and
                    // both pending orders cleared.
                    LogUtil2.info("PayManager", "volleyError" + volleyError.getMessage());
                    showToast(context.getString(R.string.pay_result_refreshing));
                    callback.onPayError();
                    aliOrder = null;
                    wxOrder = null;
                });
    }

    /**
     * Each call replaces the stored context with the given one.
     * registerApp runs on every call.
     */
    public static PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager(context);
        }
        instance.context = context;
        // The WeChat API object is created only once, with the first caller's context.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        }
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        return instance;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void startCheckOrder() { //开始检查订单
        // Subscribers learn that checking has begun, and the status query runs 3000 ms later on
        // the handler's thread.
        EventBus.getDefault().post(new EventMessage<>("begin_check_order"));
        handler.sendEmptyMessageDelayed(CODE_QUERY_ORDER_STATUS, 3000);
    }

    /**
     * 支付
     */
    public void payAli(final AliOrderBean order) {
        // The order is stored even if it is rejected below.
        aliOrder = order;
        // An order with empty pay parameters or a nonzero error code never reaches the Alipay
        // task; the failure message only shows a toast and calls no callback.
        if (TextUtils.isEmpty(order.getPay_parameters()) || order.getErr_code() != 0) {
            Message msg = Message.obtain();
            msg.what = CODE_ALIPAY_FAIL;
            msg.obj = null;
            handler.sendMessage(msg);
            return;
        }
        // The Alipay call runs on a new thread and hands its result string back through the
        // handler. The context stored at that moment is cast to Activity, so getInstance must have
        // been given an Activity.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //构造支付任务对象
                AlipayTask alipay = new AlipayTask((Activity) context);
                //调用支付接口，获取支付结果
                String result = alipay.pay(order.getPay_parameters());
                Message msg = new Message();
                msg.what = CODE_ALIPAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void payWx(WxOrderBean order) {
        // The order is stored only when the WeChat app is present; otherwise onWxError runs and no
        // request is sent.
        if (wxApi.isWXAppInstalled()) {
            this.wxOrder = order;
            PayReq request = new PayReq();
            request.appId = order.getPay_parameters().getAppid(); // appid
            request.partnerId = order.getPay_parameters().getPartnerid(); // partnerid
            request.prepayId = order.getPay_parameters().getPrepayid(); // prepayid
            request.packageValue = order.getPay_parameters().getPackageX(); // packagevalue
            request.nonceStr = order.getPay_parameters().getNoncestr(); // noncestr
            request.timeStamp = order.getPay_parameters().getTimestamp(); // timestamp
            request.sign = order.getPay_parameters().getSign(); //  签名
            wxApi.sendReq(request);//发起请求
        } else {
            callback.onWxError();
            showToast("您没装微信客户端，快去下载再充值吧！");
        }
    }

    private void handleAliResult(String result) {
        AlipayResult alipayResult = new AlipayResult(result);
        String resultStatus = alipayResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {// 判断resultStatus 为9000则代表支付成功
            // Alipay success does not call onPaySuccess directly; the server status query decides
            // between success and error.
            startCheckOrder();
        } else if (TextUtils.equals(resultStatus, "8000")) {// 判断resultStatus 为“8000”则代表支付结果确认中
            showToast("支付结果确认中");
            callback.onAlipayError();
        } else if (TextUtils.equals(resultStatus, "6001")) {// 判断资金状态码为"6001"则代表支付取消
            showToast("支付取消");
            callback.onAlipayError();
        } else {
            showToast("支付失败");
            callback.onAlipayError();
        }
    }

    /**
     * Uses whichever context the latest getInstance call supplied.
     */
    public void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

}
