/*
 * Backs one bindable VIP package entry. bind copies a package's name, prices and description into
 * observable fields and picks the pay button drawable from the user's state. pay either opens the
 * login screen or, for a logged-in user, tracks an event, posts the package duration on the
 * EventBus and launches the payment activity for a result. bind must run before pay, because pay
 * reads the stored package.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.selnofen.data.bean.VipPackageListBean;
import com.selnofen.login.PhoneLoginActivity;
import com.selnofen.mine.vip.VipActivity;
import com.selnofen.pay.PayActivity;

import valtalio.mobile.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class VipPayViewModel {
    private static final String EVENT_NAME = "on_click_vip_pay";
    public static final String eventName = EVENT_NAME;
    /**
     * Exposes the same event name constant through an instance accessor. Its private constructor
     * is reachable here because the class is nested in this one.
     */
    public static final Companion Companion = new Companion();
    private final Activity activity;
    private VipPackageListBean.VipPackageBean selectedPackage;
    private ObservableField<String> name;
    private ObservableField<String> price;
    private ObservableField<String> discountPrice;
    private ObservableField<String> description;
    private ObservableBoolean payEnabled;
    private ObservableInt buttonRes;

    public VipPayViewModel(Activity mActivity) {
        activity = mActivity;
        description = new ObservableField<>("");
        payEnabled = new ObservableBoolean(true);
        buttonRes = new ObservableInt(R.drawable.vip_pay_btn);
        discountPrice = new ObservableField<>("");
        price = new ObservableField<>("");
        name = new ObservableField<>("");
    }

    public final ObservableField<String> getName() {
        return name;
    }

    public final ObservableField<String> getPrice() {
        return price;
    }

    public final ObservableField<String> getDiscountPrice() {
        return discountPrice;
    }

    public final ObservableField<String> getDescription() {
        return description;
    }

    public final ObservableBoolean getPayEnabled() {
        return payEnabled;
    }

    public final ObservableInt getButtonRes() {
        return buttonRes;
    }

    public final void bind(VipPackageListBean.VipPackageBean item) {
        selectedPackage = item;
        payEnabled.set(true);
        name.set(item.getName());
        // Prices are shown with a yuan sign prefix. For example, a discount cash of 30 becomes
        // "￥30", and a null value would render as "￥null".
        discountPrice.set("￥" + item.getDiscount_cash());
        price.set("￥" + item.getCash_price());
        description.set(item.getDescription());
        // vip_pay_btn is used only when inGold equals the bind request code and the user is logged
        // in. Every other case, including a logged-out user, gets vip_btn.
        if (VipActivity.Constants.getRequestCodeBind() == UserManager.INSTANCE.getInGold() && UserManager.INSTANCE.isLoggedIn()) {
            buttonRes.set(R.drawable.vip_pay_btn);
        } else {
            buttonRes.set(R.drawable.vip_btn);
        }
    }

    public final void pay() {
        if (UserManager.INSTANCE.isLoggedIn()) {
            EventTracker.onEvent((Context) activity, "vip_pay", (Map) null);
            // The duration travels as a string under the on_click_vip_pay name, so subscribers
            // must parse it if they need a number.
            String duration = String.valueOf(selectedPackage.getDuration());
            EventBus.getDefault().post(new EventMessage<>(Companion.getEventName(), duration));
            Intent intent = new Intent();
            String payKey = PayConstants.INSTANCE.getPaySourceIdKey();
            intent.putExtra(payKey, selectedPackage.getId());
            String orderTypeKey = PayConstants.INSTANCE.getOrderTypeKey();
            intent.putExtra(orderTypeKey, PayConstants.INSTANCE.getDefaultPayType());
            intent.setClass((Context) activity, PayActivity.class);
            // The payment result returns to the hosting activity's onActivityResult with the pay
            // request code.
            activity.startActivityForResult(intent, VipActivity.Constants.getRequestCodePay());
        } else {
            // A logged-out user only gets the login screen. No event is tracked or posted.
            PhoneLoginActivity.Companion.start((Context) activity, 0);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getEventName() {
            return EVENT_NAME;
        }
    }
}
