/*
 * Singleton timer that calls the DeviceDisconnectListener with the stored installation id every 10
 * seconds, after a first 10-second delay. start records the id and subscribes only when no timer
 * is active, and stop disposes the timer and clears the id. Ticks are delivered on the Android
 * main thread.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 本地上次绑定设备心跳定时器
 */
public class HeartbeatScheduler {

    private static HeartbeatScheduler instance = null;
    private Disposable heartbeatSubscription = null;
    private DeviceDisconnectListener listener = null;

    /**
     * Zero means no device, and sendHeartbeat skips ticks while the id is not positive.
     */
    private long installationId = 0;
    private HeartbeatScheduler() { }

    public void setListener(DeviceDisconnectListener listener) {
        this.listener = listener;
    }

    public static HeartbeatScheduler getInstance() {
        if (null == instance) {
            instance = new HeartbeatScheduler();
        }
        return instance;
    }

    public void start(long installationId) {
        // Ids of zero or below start nothing.
        if (installationId <= 0) {
            return;
        }

        // A second start while running keeps the first id, so start(7) then start(9) keeps sending
        // 7 until stop. The check also accepts a disposed subscription, so a timer that ended can
        // be started again.
        if (heartbeatSubscription == null || heartbeatSubscription.isDisposed()) {
            this.installationId = installationId;
            heartbeatSubscription = Observable.interval(10 * 1000, 10 * 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onHeartbeatTick, this::onHeartbeatError);
        }
    }

    private void onHeartbeatTick(Long x) throws Exception {
        sendHeartbeat();
    }

    /**
     * Any error from the interval stream leads to stop being called.
     */
    private void onHeartbeatError(Throwable e) throws Exception {
        stop();
    }

    public void stop() {
        if (null != heartbeatSubscription && !heartbeatSubscription.isDisposed()) {
            heartbeatSubscription.dispose();
            heartbeatSubscription = null;
            installationId = 0;
        }
    }

    private void sendHeartbeat() {
        if (listener != null && installationId > 0) {
            listener.onDeviceDisconnected(installationId);
        }
    }

}
