/*
 * Creates payment orders on the server, hands valid ones to PayManager, and turns PayManager's
 * callbacks into EventBus messages. getInstance stores the context in a static field that every
 * call replaces. initPayManager passes that context to PayManager and installs the callback.
 * payByMethod, checkOrder and notifyWxError use the fields it sets, so it must run first. Order
 * requests run on an IO thread, deliver on the main thread, and are disposed when the given
 * activity is destroyed.
 */
package unnamed;

import android.content.Context;

import com.selnofen.data.bean.AliOrderBean;
import com.selnofen.data.bean.WxOrderBean;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class PayRepository {
    private static PayRepository instance;
    private static Context context;
    private PayManager payManager;
    private PayCallback payCallback;

    public static PayRepository getInstance(Context context) {
        if (instance == null) {
            instance = new PayRepository();
        }
        PayRepository.context = context;
        return instance;
    }

    public void initPayManager() {
        // PayManager holds a single callback, so calling this again replaces it with a new one
        // that posts the same four events.
        payManager = PayManager.getInstance(context);
        payCallback = new PayCallback() {
            @Override
            public void onPaySuccess() {
                EventBus.getDefault().post(new EventMessage<>("pay_sucess"));
            }

            @Override
            public void onPayError() {
                EventBus.getDefault().post(new EventMessage<>("pay_error"));
            }

            @Override
            public void onAlipayError() {
                EventBus.getDefault().post(new EventMessage<>("alipay_error"));
            }

            @Override
            public void onWxError() {
                EventBus.getDefault().post(new EventMessage<>("wx_error"));
            }
        };
        payManager.setCallback(payCallback);
    }

    public void checkOrder() {
        payManager.startCheckOrder();
    }

    /**
     * Calling this before initPayManager fails, because the callback field is still null.
     */
    public void notifyWxError() {
        payCallback.onWxError();
    }

    public void payByMethod(int sourceId, int sourceType, int payMethod, RxActivity activity) {
        // A payMethod matching neither configured type is ignored and no event is posted.
        if (PayConstants.INSTANCE.getAlipayType() == payMethod) {
            payAli(sourceId, sourceType, activity);
        } else if (PayConstants.INSTANCE.getWxPayType() == payMethod) {
            payWx(sourceId, sourceType, activity);
        }
    }

    public void payAli(int sourceId, int sourceType, RxActivity activity) {
        RequestParams requestParams = new RequestParams();
        requestParams.putInt("source_id", sourceId);
        requestParams.putInt("source_type", sourceType);
        requestParams.putInt("pay_method", PayConstants.INSTANCE.getAlipayType());
        // The body carries source_id, source_type and the Alipay pay_method; the reply is handled
        // only until the activity is destroyed.
        ApiClient2.getRetrofit()
                .create(OrderCreateApi.class)
                .createAliOrder(ApiClient2.getSessionId(), requestParams.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aliOrderBean -> handleAliOrder(aliOrderBean), volleyError -> handleAliError(volleyError));
    }

    private void handleAliOrder(AliOrderBean aliOrder) throws Exception {
        // Only a non-null order with data and error code 0 starts payment. Otherwise the server's
        // err_msg is shown, or null when the order itself is null.
        if (aliOrder != null && aliOrder.getData() != null && aliOrder.getErr_code() == 0) {
            payManager.payAli(aliOrder);
        } else {
            ToastUtils.showToast(aliOrder != null ? aliOrder.getErr_msg() : null);
        }
    }

    /**
     * A network error is logged and reported as a failed order request.
     */
    private static void handleAliError(Throwable volleyError) throws Exception {
        LogUtil2.info("PayRepository", "volleyError" + volleyError.getMessage());
        EventBus.getDefault().post(new EventMessage<>("get_dingdan_error"));
    }

    public void payWx(int sourceId, int sourceType, RxActivity activity) {
        RequestParams requestParams = new RequestParams();
        requestParams.putInt("source_id", sourceId);
        requestParams.putInt("source_type", sourceType);
        requestParams.putInt("pay_method", PayConstants.INSTANCE.getWxPayType());
        ApiClient2.getRetrofit()
                .create(OrderCreateApi.class)
                .createWxOrder(ApiClient2.getSessionId(), requestParams.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(wxOrderBean -> handleWxOrder(wxOrderBean), volleyError -> handleWxError(volleyError));
    }

    private void handleWxOrder(WxOrderBean wxOrder) throws Exception {
        // Same acceptance rule as the Alipay order; PayManager.payWx then checks separately
        // whether the WeChat app is installed.
        if (wxOrder != null && wxOrder.getData() != null && wxOrder.getErr_code() == 0) {
            payManager.payWx(wxOrder);
        } else {
            ToastUtils.showToast(wxOrder != null ? wxOrder.getErr_msg() : null);
        }
    }

    /**
     * Both order paths post the same error event, so subscribers cannot tell which payment method
     * failed.
     */
    private static void handleWxError(Throwable volleyError) throws Exception {
        LogUtil2.info("PayRepository", "volleyError" + volleyError.getMessage());
        EventBus.getDefault().post(new EventMessage<>("get_dingdan_error"));
    }

}
