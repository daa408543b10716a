/*
 * Shows one device's name and, on connect, posts that device under the tag
 * "play_activity_connect_device".
 */
package unnamed;

import android.databinding.ObservableField;

import com.selnofen.controller.client.bean.Device;

import org.greenrobot.eventbus.EventBus;

public class DeviceConnectViewModel {
    private ObservableField<String> deviceName = new ObservableField<>();

    private Device device;

    public ObservableField<String> getDeviceName() {
        return deviceName;
    }

    public void setDevice(Device device) {
        // Null is ignored, so the previous device and name stay.
        if (device == null) {
            return;
        }
        this.device = device;
        deviceName.set(this.device.getDevice_name());
    }

    public void connect() {
        // Until a non-null device is set, connect posts nothing.
        if (device != null) {
            EventBus.getDefault().post(new EventMessage<>("play_activity_connect_device", device));
        }
    }
}
