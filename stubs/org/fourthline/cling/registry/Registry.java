// Stand-in for Cling (org.fourthline.cling), which no registry serves: the devices known on the
// network. Nothing is found on a network from here; it holds what addDevice is given.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Registry {
    private final List<Device> devices = new ArrayList<>();

    public synchronized void addDevice(Device device) {
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    public synchronized boolean removeDevice(Device device) {
        return devices.remove(device);
    }

    public synchronized void removeAllRemoteDevices() {
        devices.clear();
    }

    public synchronized Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }
}
