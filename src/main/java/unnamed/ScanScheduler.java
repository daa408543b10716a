/*
 * Static timer that sends a UDP scan request through BroadcastSender while no connection exists
 * and the network is available. The first tick comes after 10 seconds, then one every 25 seconds.
 * start subscribes only when no timer is active and enabled is true. stop disposes the timer and
 * clears the reference, so a later start creates a new one.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 局域网本地电视扫描定时器
 */
class ScanScheduler {

    private static final String TAG = "ScanStrategy";

    private static Disposable timerSubscription = null;
    private static boolean enabled = true;

    public static void start() {
        if ((timerSubscription == null || timerSubscription.isDisposed()) && enabled) {
            // 5 * 5 * 1000 is 25000 ms, so ticks fall at 10 s, 35 s, 60 s and so on.
            timerSubscription = Observable.interval(10 * 1000, 5 * 5 * 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ScanScheduler::onTick, ScanScheduler::onTickError);
            LogUtils.debug(TAG, "start timer success");
        }

    }

    private static void onTick(Long x) throws Exception {
        scanIfConnected();
    }


    private static void onTickError(Throwable e) throws Exception {
        // The error is only logged, and the interval stream does not continue after it.
        LogUtils.debug(TAG, "timer interval error:" + e.getMessage());
    }

    public static void stop() {
        if (null != timerSubscription && !timerSubscription.isDisposed()) {
            LogUtils.debug(TAG, "stop timer success");
            timerSubscription.dispose();
        }

        // Cleared even when the subscription was already disposed, so start always sees null
        // afterwards.
        timerSubscription = null;
    }

    /**
     * 当前没有连接且网络可用时，扫描投屏电视
     */
    private static void scanIfConnected() {
        // Checked again at every tick, so scanning resumes by itself once a connection ends or the
        // network comes back.
        if (!DeviceManager.getInstance().hasAnyConnection()
                && DiscoveryManager.getInstance().isNetworkAvailable()) {
            LogUtils.debug(TAG, "scan tv");
            BroadcastSender.sendScanRequest();
        }
    }

}
