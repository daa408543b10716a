/*
 * Callback that receives a connect request either by device id or by an address string.
 */
package unnamed;

public interface DeviceConnectListener {
    void onConnectById(long id);

    void onConnectByCode(String ip);
}
