/*
 * Hosts a payment screen whose ViewModel is seeded from the launching intent and whose outcome
 * arrives as tagged EventBus messages. The activity subscribes in onStart and unsubscribes in
 * onDestroy. Each message tag shows or hides the loading indicator, and the success and error tags
 * also set a result code from ResultCodes and close the screen. onPause hides the indicator as
 * well, so it is not left showing while the screen is out of focus.
 */
package com.selnofen.pay;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.widget.Toast;

import com.selnofen.base.activity.StatusActivity;

import valtalio.mobile.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.PayViewModel;
import unnamed.ProgressHeaderBinding;

public final class PayActivity extends StatusActivity {
    /**
     * Result codes handed to setResult through ResultCodes: the caller gets 1 after the success
     * tag and 2 after pay_error.
     */
    private static int successCode = 1;
    private static int errorCode = 2;

    private final String tag = PayActivity.class.getSimpleName();
    private PayViewModel payViewModel;
    private ProgressHeaderBinding binding;

    public static final ResultCodes resultCodes = new ResultCodes();

    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ProgressHeaderBinding) DataBindingUtil.setContentView(this, R.layout.activity_pay);
        payViewModel = new PayViewModel(this);
        binding.setViewModel(payViewModel);
        payViewModel.initPayOptions(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusUtil.register(this);
    }

    @Override
    protected void onPause() {
        cancelPayCheck();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payViewModel.unregisterPayReceiver();
        EventBusUtil.unregister(this);
    }

    /**
     * Sticky subscription: on register, the latest sticky EventMessage already posted is delivered
     * at once on the main thread, so a result posted before onStart still reaches this screen. A
     * null tag is ignored and unknown tags fall to default.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onEventgetPayInfo(EventMessage<?> message) {
        String action = message.tag;
        if (action == null) {
            return;
        }
        switch (action) {
            case "get_dingdan_error":
                cancelPayCheck();
                Toast.makeText(context, getString(R.string.get_order_error), Toast.LENGTH_SHORT).show();
                break;
            case "alipay_error":
                cancelPayCheck();
                break;
            case "wx_error":
                Toast.makeText(context, "支付失败!", Toast.LENGTH_SHORT).show();
                cancelPayCheck();
                break;
            case "pay_sucess":
                cancelPayCheck();
                Toast.makeText(context, "支付成功!", Toast.LENGTH_SHORT).show();
                // The result Intent carries no extras; only the code tells the caller which way
                // the payment went.
                setResult(resultCodes.getSuccessCode(), new Intent());
                finish();
                break;
            case "pay_error":
                cancelPayCheck();
                setResult(resultCodes.getErrorCode(), new Intent());
                finish();
                break;
            // Only this tag turns the loading indicator on; every other handled tag turns it off.
            case "begin_check_order":
                payViewModel.setLoadingVisible(true);
                break;
            default:
                break;
        }
    }

    private void cancelPayCheck() {
        payViewModel.setLoadingVisible(false);
    }

    public static final class ResultCodes {
        public final int getSuccessCode() {
            return successCode;
        }

        public final int getErrorCode() {
            return errorCode;
        }
    }
}
