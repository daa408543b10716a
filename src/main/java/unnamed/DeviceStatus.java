/*
 * Holds one process-wide status code, from UN_BOUND to CONNECTED, behind the class lock. Every
 * setStatus posts device_status_changed as a bare string, not an EventMessage, even when the value
 * has not changed.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public class DeviceStatus {

    public static final int UN_BOUND = 1;
    public static final int BOUNDING = 2;
    public static final int BOUNDED = 3;
    public static final int CONNECTING = 4;
    public static final int CONNECTED = 5;

    private static int status = UN_BOUND;

    public static synchronized int getStatus() {
        return status;
    }

    public static synchronized void setStatus(int status) {
        DeviceStatus.status = status;
        EventBus.getDefault().post("device_status_changed");
    }

    public static synchronized boolean isConnected() {
        return status == CONNECTED;
    }

}
