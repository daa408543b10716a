/*
 * Lazily created singleton that holds the bound device list, one remote device connected through
 * the server, and a local device reported by the socket client. State changes are followed by
 * updateStatus, which recomputes DeviceStatus, and by EventBus messages such as
 * connect_device_changed and refresh_device_list. Connecting a remote device through
 * updateConnectedDevice drops the local device and stops LocalSocketClient. Disconnects of
 * auto-connected devices can be recorded in LocalDeviceManager, after which sendCommand and
 * notifyConnectChange ignore those ids.
 */
package unnamed;

import com.selnofen.controller.client.bean.CommandBean;
import com.selnofen.controller.client.bean.Device;
import com.selnofen.controller.client.bean.MyDeviceItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceManager {
    private ArrayList<Device> deviceList = new ArrayList<>();
    private int credit;
    private Device localDevice = null;
    private Device connectedDevice;
    private DeviceConnectListener connectListener;
    private DeviceListEmptyCallback emptyCallback;

    private static DeviceManager sInstance;

    private DeviceManager() {

    }

    public static DeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceManager();
        }
        return sInstance;
    }

    public void setEmptyCallback(DeviceListEmptyCallback emptyCallback) {
        this.emptyCallback = emptyCallback;
    }

    public void setConnectListener(DeviceConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public int getCredit() {
        return credit;
    }

    public synchronized void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * Central switch for the remote connection. With null it zeroes credit and, when denyConnect
     * is true and a device was connected, puts that id on the deny list; LocalDeviceManager
     * accepts only ids it saw auto-connect. With a device it copies the device's credit, clears
     * the local device and stops the socket client. It posts connect_device_changed but leaves
     * DeviceStatus to its callers.
     */
    private void updateConnectedDevice(Device device, boolean denyConnect) {
        if (device == null) {
            credit = 0;
            if (connectedDevice != null && denyConnect) {
                LocalDeviceManager.getInstance().addDenyConnect(connectedDevice.getId());
            }
        } else {
            credit = device.getCredit();
            localDevice = null;
            LocalSocketClient.stopClient();
        }
        connectedDevice = device;
        EventBus.getDefault().post(new EventMessage<>("connect_device_changed"));
    }

    private Device findDevice(long id) {
        for (Device device : deviceList) {
            if (device.getId() == id) {
                return device;
            }
        }
        return null;
    }

    /**
     * Sets UN_BOUND directly instead of going through updateStatus.
     */
    private void clearDevices() {
        deviceList.clear();
        updateConnectedDevice(null, false);
        DeviceStatus.setStatus(DeviceStatus.UN_BOUND);
    }

    /**
     * Stops the heartbeat before the device is dropped. Passing true blocks later sendCommand and
     * notifyConnectChange calls for an auto-connected id.
     */
    public synchronized void disconnect(boolean denyConnect) {
        HeartbeatScheduler.getInstance().stop();
        updateConnectedDevice(null, denyConnect);
        updateStatus();
    }

    /**
     * Returns the live list field, so callers can see and change it without the manager's lock.
     */
    public ArrayList<Device> getDeviceList() {
        return deviceList;
    }

    /**
     * Duplicates are judged by id only. The existing entry is kept, and the false result lets
     * callers tell a new bind from a repeat.
     */
    private boolean addDevice(Device device) {
        for (Device device1 : deviceList) {
            if (device1.getId() == device.getId()) {
                return false;
            }
        }

        deviceList.add(device);
        return true;
    }

    public synchronized String getConnectedDeviceName() {
        // Falls back to the local device's name and returns an empty string when neither device
        // exists; getConnectedDeviceId below ignores the local device and returns 0.
        Device device = connectedDevice == null ? localDevice : connectedDevice;
        if (device == null) {
            return "";
        }
        return device.getDevice_name();
    }

    public synchronized long getConnectedDeviceId() {
        return connectedDevice == null ? 0 : connectedDevice.getId();
    }

    public synchronized void removeDevice(long deviceId) {
        // Disconnects with denyConnect true before removing, so unbinding an auto-connected device
        // also blocks its reconnect.
        Device connectedDevice = this.connectedDevice;
        if (connectedDevice != null && connectedDevice.getId() == deviceId) {
            updateConnectedDevice(null, true);
        }

        for (Device device : deviceList) {
            if (deviceId == device.getId()) {
                // The break right after remove is required, because continuing the for-each after
                // the list changed would throw ConcurrentModificationException.
                deviceList.remove(device);
                break;
            }
        }

        updateStatus();
    }

    /**
     * Any connection, remote or local, gives CONNECTED. Otherwise a non-empty bound list gives
     * BOUNDED and an empty one gives UN_BOUND.
     */
    public void updateStatus() {
        if (connectedDevice == null && localDevice == null) {
            if (deviceList.size() == 0) {
                DeviceStatus.setStatus(DeviceStatus.UN_BOUND);
            } else {
                DeviceStatus.setStatus(DeviceStatus.BOUNDED);
            }
        } else {
            DeviceStatus.setStatus(DeviceStatus.CONNECTED);
        }
    }

    private boolean containsDevice(long deviceId) {
        return findDevice(deviceId) != null;
    }

    /**
     * deviceId only drives the deny check. The address comes from the bean, and startClient
     * ignores the bean if a client thread already exists.
     */
    public void sendCommand(CommandBean bean, long deviceId) {
        if (LocalDeviceManager.getInstance().isDenyConnect(deviceId)) {
            return;
        }
        LocalSocketClient.startClient(bean);
    }

    public boolean hasLocalDevice() {
        return localDevice != null;
    }

    public boolean hasAnyConnection() {
        return connectedDevice != null || localDevice != null;
    }

    /**
     * A device already in the bound list is reconnected by id; otherwise the listener gets the
     * address string to connect by code. Nothing happens without a listener or for a denied id.
     */
    public void notifyConnectChange(long deviceId, String ipAddress) {
        if (connectListener == null
                || LocalDeviceManager.getInstance().isDenyConnect(deviceId)) {
            return;
        }
        if (containsDevice(deviceId)) {
            connectListener.onConnectById(deviceId);
        } else {
            connectListener.onConnectByCode(ipAddress);
        }
    }

    public synchronized void reset() {
        clearDevices();
        DiscoveryManager.getInstance().stopScanning();
    }

    public synchronized void updateCustomName(Device device) {
        if (device == null) {
            return;
        }

        if (connectedDevice != null && connectedDevice.getId() == device.getId()) {
            connectedDevice.setCustom_name(device.getCustom_name());
        } else {
            Device targetDevice = findDevice(device.getId());
            if (targetDevice != null) {
                targetDevice.setCustom_name(device.getCustom_name());
            }
        }
    }

    /**
     * Skips only when a remote device is connected and DiscoveryManager reports no bound device.
     * An id that is not in the bound list is ignored as well.
     */
    public synchronized void autoConnectLocal(Device device) {
        if (connectedDevice != null && !DiscoveryManager.getInstance().hasBoundDevice()) {
            return;
        }

        if (containsDevice(device.getId())) {
            LogUtils.debug("DeviceManager", "local auto connect success");
            LocalDeviceManager.getInstance().addAutoConnected(device.getId());
            updateConnectedDevice(device, false);
            updateStatus();
            EventBus.getDefault().post(new EventMessage<>("local_auto_connect_device_success"));
        }
    }

    /**
     * After a new bind, asks the listener to connect by id if nothing is connected yet. A
     * duplicate id does nothing.
     */
    public synchronized void autoBindLocal(Device device) {
        if (addDevice(device)) {
            LogUtils.debug("DeviceManager", "local auto bind success");
            EventBus.getDefault().post(new EventMessage<>("local_auto_bind_device_success"));
            updateStatus();
            if (!hasAnyConnection() && connectListener != null) {
                connectListener.onConnectById(device.getId());
            }
        }
    }

    /**
     * While a remote device is connected the local device is ignored, though the list refresh is
     * still posted.
     */
    public synchronized void setLocalDevice(Device localDevice) {
        if (connectedDevice == null) {
            LocalDeviceManager.getInstance().addAutoConnected(localDevice.getId());
            this.localDevice = localDevice;
            DeviceStatus.setStatus(DeviceStatus.CONNECTED);
            EventBus.getDefault().post(new EventMessage<>("connect_device_changed"));
        }
        EventBus.getDefault().post(new EventMessage<>("refresh_device_list"));
    }

    /**
     * The connect-change and quit events are posted only when no remote connection remains.
     */
    public synchronized void disconnectLocal() {
        LogUtils.debug("DeviceManager", "local device disconnect");
        localDevice = null;
        updateStatus();
        if (connectedDevice == null) {
            EventBus.getDefault().post(new EventMessage<>("connect_device_changed"));
            EventBus.getDefault().post(new EventMessage<>("remote_control_quit"));
        }
        EventBus.getDefault().post(new EventMessage<>("refresh_device_list"));
    }

    /**
     * When DiscoveryManager reports no bound device, only the local item can appear. Otherwise the
     * connected item comes first, remote before local, followed by an item whose type is set to 1
     * and then the other bound devices as BOUNDED, if any remain. Example: with remote id 7
     * connected and bound ids 7 and 9, the result is [7 CONNECTED, type-1 item, 9 BOUNDED].
     */
    public synchronized ArrayList<MyDeviceItem> getDeviceItems() {
        ArrayList<MyDeviceItem> deviceItems = new ArrayList<>();
        if (!DiscoveryManager.getInstance().hasBoundDevice()) {
            addLocalItem(deviceItems);
        } else {
            long connectedId = 0;
            if (connectedDevice != null) {
                deviceItems.add(new MyDeviceItem(connectedDevice, DeviceStatus.CONNECTED));
                connectedId = connectedDevice.getId();
            } else if (addLocalItem(deviceItems)) {
                connectedId = localDevice.getId();
            }
            ArrayList<MyDeviceItem> otherItems = new ArrayList<>();
            for (Device device : deviceList) {
                if (connectedId != device.getId()) {
                    otherItems.add(new MyDeviceItem(device, DeviceStatus.BOUNDED));
                }
            }
            if (otherItems.size() > 0) {
                MyDeviceItem other = new MyDeviceItem();
                other.setItemType(1);
                deviceItems.add(other);
                deviceItems.addAll(otherItems);
            }
        }
        return deviceItems;
    }

    private boolean addLocalItem(ArrayList<MyDeviceItem> deviceItems) {
        if (localDevice != null) {
            MyDeviceItem item = new MyDeviceItem(localDevice, DeviceStatus.CONNECTED);
            item.setLocalDevice(true);
            deviceItems.add(item);
            return true;
        }
        return false;
    }

    public synchronized void resetConnection() {
        updateConnectedDevice(null, false);
        updateStatus();
    }

    /**
     * An empty list asks emptyCallback to query bound devices; otherwise a present local device is
     * announced again through reconnectLocalNetwork.
     */
    public synchronized void checkDeviceList() {
        updateStatus();
        if (deviceList.isEmpty()) {
            if (emptyCallback != null) {
                emptyCallback.queryBoundDevice();
            }
        } else {
            reconnectLocalNetwork();
        }
    }

    public synchronized void addDevices(List<Device> rspBoundDevices) {
        for (Device device : rspBoundDevices) {
            addDevice(device);
        }
        updateStatus();
        reconnectLocalNetwork();
        EventBus.getDefault().post(new EventMessage<>("refresh_device_list"));
    }

    public synchronized void refreshConnection() {
        reconnectLocalNetwork();
    }

    /**
     * Passes the local device's device_id, which LocalSocketClient fills from the command title,
     * as the address onConnectByCode receives when the id is not bound.
     */
    private void reconnectLocalNetwork() {
        if (localDevice != null) {
            LogUtils.debug("DeviceManager", "local connect change extra net connect");
            notifyConnectChange(localDevice.getId(), localDevice.getDevice_id());
        }
    }

    public synchronized void disconnectLocalSocket() {
        LocalDeviceManager.getInstance().addDenyConnect(localDevice.getId());
        LocalSocketClient.stopClient();
    }

    public synchronized void connectDevice(Device device) {
        updateConnectedDevice(device, false);
        updateStatus();
    }

    /**
     * Same as connectDevice, but leaves DeviceStatus unchanged.
     */
    public synchronized void setConnectedDeviceSilently(Device device) {
        updateConnectedDevice(device, false);
    }

    public synchronized boolean addDeviceIfAbsent(Device device) {
        return addDevice(device);
    }

    public synchronized void clearAll() {
        clearDevices();
    }
}
