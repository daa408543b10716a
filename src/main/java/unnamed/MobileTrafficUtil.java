/*
 * Asks the server whether the logged-in user's number should get a mobile traffic alarm, and
 * stores the answer in preferences. The request runs on the io scheduler and its result is handled
 * on the main thread. Any request error, or a response without the expected data, stores false.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.selnofen.service.response.RspTraffic;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 运营商流量检查接口
 */

public class MobileTrafficUtil {

    public static void checkTraffic(final Activity activity) {
        // The value sent below as the "mobile" parameter comes from getCountry.
        final String mobile = UserManager.INSTANCE.getCountry();
        // The request goes out only when the device is connected, the carrier name equals this
        // literal, a user is logged in and the value is non-empty; otherwise the stored alarm is
        // left as it was.
        if (!DeviceUtils.isNetworkConnected(activity) || !NetworkUtil.getCarrierName(activity).equals("中国移动")
                || !UserManager.INSTANCE.isLoggedIn() || TextUtils.isEmpty(mobile)) {
            return;
        }

        final RequestParams params = new RequestParams();
        params.putString("mobile", mobile);
        ApiClient2.getRetrofit().create(UserApi.class)
                .getTraffic(UserManager.INSTANCE.getUserToken(), params.toFlatMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(traffic -> handleTrafficResponse(traffic), e -> handleTrafficError(e));
    }

    private static void handleTrafficResponse(RspTraffic traffic) throws Exception {
        try {
            // A null data field makes this call throw, which lands in the catch and stores false.
            boolean traffic_alarm = traffic.getData().isTraffic_alarm();
            LogUtil2.info("MobileTrafficUtil", "traffic_alarm = " + traffic_alarm);
            PreferenceUtils.setMobileTrafficAlarm(traffic_alarm);
        } catch (Exception e) {
            PreferenceUtils.setMobileTrafficAlarm(false);
        }
    }

    private static void handleTrafficError(Throwable e) throws Exception {
        LogUtil2.info("MobileTrafficUtil", "error! msg = " + e.getMessage());
        PreferenceUtils.setMobileTrafficAlarm(false);
    }
}
