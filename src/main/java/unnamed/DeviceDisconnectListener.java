/*
 * Callback that is told the id of a device that has been disconnected.
 */
package unnamed;

public interface DeviceDisconnectListener {
    void onDeviceDisconnected(long deviceId);
}
