/*
 * Backs a payment-method screen. initPayOptions sets the title, gets the shared PayRepository,
 * reads the order type and pay source id from the launching Intent and registers a receiver for
 * WeChat pay results. It then builds the Alipay and WeChat click listeners, which call payByMethod
 * with the matching type, or show an error toast when either id is 0. The receiver registered
 * there is removed by unregisterPayReceiver.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.RxActivity;

import valtalio.mobile.R;

public final class PayViewModel {

   /**
    * Both listeners stay null until initPayOptions runs, so bind them after that call.
    */
   private View.OnClickListener alipayClickListener;
   private View.OnClickListener wxpayClickListener;

    private final RxActivity activity;
    private final TouchBlocker loadingHolder;
    private final PageViewModel titleBar;
    private PayRepository payRepository;
    /**
     * Reacts only to the "wxpay" action. Response code 0 leads to checkOrder; any other code leads
     * to notifyWxError, including the default -10 when the extra is missing.
     */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (PayConstants.INSTANCE.getWxPayName().equals(intent.getAction())) {
                int respCode = intent.getIntExtra("Responsecode", -10);
                if (respCode == 0) {
                    payRepository.checkOrder();
                } else {
                    payRepository.notifyWxError();
                }
            }

        }
    };

    public final PageViewModel getTitleBar() {
        return this.titleBar;
    }

    public final TouchBlocker getLoadingHolder() {
        return this.loadingHolder;
    }

    public final View.OnClickListener getAlipayClickListener() {
        return alipayClickListener;
    }

    public final View.OnClickListener getWxpayClickListener() {
        return wxpayClickListener;
    }

    public final void initPayOptions(Intent intent) {
        titleBar.setTitle(ResourceUtil.getString(R.string.pay_way));
        titleBar.setVisible(true);
        payRepository = PayRepository.getInstance(activity);
        // A missing extra reads as 0, which the click listeners treat as an invalid order.
        final int orderType = intent.getIntExtra(PayConstants.INSTANCE.getOrderTypeKey(), 0);
        final int paySourceId = intent.getIntExtra(PayConstants.INSTANCE.getPaySourceIdKey(), 0);
        payRepository.initPayManager();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PayConstants.INSTANCE.getWxPayName());
        // Must be paired with unregisterPayReceiver; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        activity.registerReceiver(payResultReceiver, intentFilter);
        alipayClickListener = new View.OnClickListener() {
            public final void onClick(View v) {
                LogUtil2.info("PayViewModel", "mOnAlipayClickListener");
                // Both ids are captured when initPayOptions runs, so a later click uses the values
                // from that Intent.
                if (paySourceId != 0 && orderType != 0) {
                    payRepository.payByMethod(paySourceId, orderType, PayConstants.INSTANCE.getAlipayType(), activity);
                } else {
                    showToast(ResourceUtil.getString(R.string.get_order_error));
                }
            }
        };
        wxpayClickListener = new View.OnClickListener() {
            public final void onClick(View v) {
                LogUtil2.info("PayViewModel", "mOnWxpayClickListener");
                if (paySourceId != 0 && orderType != 0) {
                    payRepository.payByMethod(paySourceId, orderType, PayConstants.INSTANCE.getWxPayType(), activity);
                } else {
                    showToast(ResourceUtil.getString(R.string.get_order_error));
                }
            }
        };
    }

    public final void setLoadingVisible(boolean visible) {
        // Drives the TouchBlocker's observable flag, which the bound view uses to block touches
        // while loading.
        this.loadingHolder.getEnabled().set(visible);
    }

    public final void unregisterPayReceiver() {
        activity.unregisterReceiver(payResultReceiver);
    }

    public PayViewModel(RxActivity mActivity) {
        this.activity = mActivity;
        this.titleBar = new PageViewModel((Activity) this.activity);
        this.loadingHolder = new TouchBlocker();
    }


    private final void showToast(String string) {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText((Context) this.activity, (CharSequence) string, 0).show();
    }

}
