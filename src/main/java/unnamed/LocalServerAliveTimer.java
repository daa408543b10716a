/*
 * Runs a 15-second RxJava interval. On each tick below the fifth it queues a command on the local
 * socket; the fifth tick stops the timer, closes the socket client and logs an analytics event.
 * pauseAliveCheck resets the count and, on its first call after start, calls
 * LocalSocketClient.logoutClient, which registers the local device with DeviceManager.
 */
package unnamed;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LocalServerAliveTimer {

    private static Disposable timer;
    private static int aliveCount;
    private static boolean idle = true;

    /**
     * Resets the count and idle flag even when a timer already runs, so a new connection gets a
     * fresh five-tick window without a second subscription.
     */
    public static synchronized void start() {
        aliveCount = 0;
        idle = true;

        if (timer != null && !timer.isDisposed()) {
            return;
        }

        // Ticks are generated on the io scheduler but handled on the Android main thread.
        timer = Observable.interval(15000L, 15000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> onTimerTick(l), throwable -> onTimerError(throwable));

        LogUtils.debug("LocalServerAliveTimer", "start timer success");
    }

    private static void onTimerTick(Long aLong) throws Exception {
        handleTick();
    }

    private static void onTimerError(Throwable throwable) throws Exception {
        LogUtils.debug("LocalServerAliveTimer", "timer interval error:" + throwable.getMessage());
    }

    public static void stop() {
        if (timer != null && !timer.isDisposed()) {
            LogUtils.debug("LocalServerAliveTimer", "stop timer success");
            timer.dispose();
        }
        timer = null;
    }

    private static void handleTick() {
        checkServerAlive();
    }

    public static synchronized void pauseAliveCheck() {
        aliveCount = 0;
        if (idle) {
            idle = false;
            LocalSocketClient.logoutClient();
        }
    }

    // 连续 5 次没有收到服务端回应时关闭本地连接
    private static synchronized void checkServerAlive() {
        aliveCount++;
        if (aliveCount == 5) {
            LogUtils.debug("LocalServerAliveTimer", "already arrive max count,will close socket client");
            stop();
            LocalSocketClient.stopClient();
            if (DiscoveryManager.getInstance().getContext() != null) {
                MobclickAgent.onEvent(DiscoveryManager.getInstance().getContext(), "cool_tv_mobile_local_projection_heart_failure");
            }
        } else {
            LogUtils.debug("LocalServerAliveTimer", "send check server alive command");
            LocalSocketClient.sendCommand(CommandFactory.buildStopCommand());
        }
    }
}
