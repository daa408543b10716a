/*
 * Keeps two in-memory id lists for DeviceManager: ids recorded by addAutoConnected, and a deny
 * list that addDenyConnect fills only from the first list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 记录本地自动连接过的设备，以及断开后不再自动连接的设备
 */

class LocalDeviceManager {
    private static LocalDeviceManager instance;
    private ArrayList<Long> autoConnectedIds = new ArrayList<>();
    private ArrayList<Long> denyConnectIds = new ArrayList<>();

    public static LocalDeviceManager getInstance() {
        if (instance == null) {
            instance = new LocalDeviceManager();
        }
        return instance;
    }

    public void addAutoConnected(long id) {
        if (!autoConnectedIds.contains(id)) {
            LogUtils.debug("LocalDeviceManager", "auto connected device add success");
            autoConnectedIds.add(id);
        }
    }

    /**
     * Ids never recorded by addAutoConnected are ignored. Repeats can enter the deny list, but
     * isDenyConnect only tests membership, so they have no effect.
     */
    public synchronized void addDenyConnect(long id) {
        if (autoConnectedIds.contains(id)) {
            LogUtils.debug("LocalDeviceManager", "disconnect device add to deny connect list");
            denyConnectIds.add(id);
        }
    }

    public synchronized boolean isDenyConnect(long id) {
        return denyConnectIds.contains(id);
    }
}
