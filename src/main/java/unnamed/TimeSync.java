package unnamed;

import com.selnofen.service.response.RspCurrentTime;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps how far the server's clock is from this device's.
 */
public class TimeSync {

    private static final TimeSync instance = new TimeSync();

    public static TimeSync getInstance() {
        return instance;
    }

    /**
     * Asks the server for its time and keeps the difference. A failed request keeps the one from
     * before.
     */
    public void syncTime() {
        ApiClient2.getRetrofit().create(TimeApi.class)
                .getCurrentTime(new HashMap<String, Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TimeSync::applyServerTime, throwable -> { });
    }

    private static void applyServerTime(RspCurrentTime rspCurrentTime) {
        long serverTime = rspCurrentTime == null ? 0 : TimeFormatUtils.parseIso8601Millis(rspCurrentTime.getData());
        if (serverTime != 0) {
            PreferenceUtils.setExtraMils(serverTime - System.currentTimeMillis());
        }
    }
}
