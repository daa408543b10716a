/*
 * Lazily created singleton that starts local-network discovery and holds the application context
 * plus a ConnectionChecker used by other classes. startDiscovery starts the UDP listener thread
 * and then the periodic scan timer, and commands are forwarded to LocalSocketClient. The
 * context-based checks report false until setContext has supplied a context.
 */
package unnamed;

import android.content.Context;

import com.selnofen.controller.client.bean.CommandBean;

public class DiscoveryManager {

    private static DiscoveryManager instance = null;
    private ConnectionChecker callback = null;
    private Context context = null;

    private DiscoveryManager() { }

    public static DiscoveryManager getInstance() {
        if (null == instance) {
            instance = new DiscoveryManager();
        }
        return instance;
    }

    public void startBroadcastListener() {
        BroadcastListenerHolder.ensureStarted();
    }

    public void startScanning() {
        ScanScheduler.start();
    }

    public void stopScanning() {
        ScanScheduler.stop();
    }

    public void setCallback(ConnectionChecker callback) {
        this.callback = callback;
    }

    /**
     * False without a callback. ProjectionController installs itself here and reports enabled only
     * when a user is logged in.
     */
    public boolean hasBoundDevice() {
        if (callback == null) {
            return false;
        }
        return callback.isEnabled();
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    public void dispatchCommand(CommandBean commandBean) {
        LocalSocketClient.sendCommand(commandBean);
    }

    /**
     * Both steps can be repeated: the listener thread starts only once, and the scan timer starts
     * only if it is not already running.
     */
    public void startDiscovery() {
        startBroadcastListener();
        startScanning();
    }

    public Context getContext() {
        return context;
    }

    public boolean isNetworkAvailable() {
        if (context == null) {
            return false;
        }
        return DeviceUtils.isNetworkConnected(context);
    }

    public boolean isWifiAvailable() {
        if (context == null) {
            return false;
        }
        return DeviceUtils.isWifiNetwork(context);
    }
}
