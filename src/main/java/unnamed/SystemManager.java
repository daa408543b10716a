package unnamed;

import com.lehoolive.dlna.service.BeyondUpnpService;
import com.lehoolive.dlna.service.SystemService;

import org.fourthline.cling.model.meta.Device;

import java.util.Collection;
import java.util.Collections;

/**
 * Holds the DLNA services the panel binds and the renderer chosen to cast to. The device search and
 * the device list go through the UPnP service; without it the list is empty.
 */
public class SystemManager {
    private static SystemManager instance;

    private BeyondUpnpService upnpService;
    private SystemService systemService;
    private Device selectedDevice;

    public static synchronized SystemManager getInstance() {
        if (instance == null) {
            instance = new SystemManager();
        }
        return instance;
    }

    public BeyondUpnpService getUpnpService() {
        return upnpService;
    }

    public void setUpnpService(BeyondUpnpService upnpService) {
        this.upnpService = upnpService;
    }

    public SystemService getSystemService() {
        return systemService;
    }

    public void setSystemService(SystemService systemService) {
        this.systemService = systemService;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(Device selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    public void searchDevices() {
        if (upnpService != null) {
            upnpService.getControlPoint().search();
        }
    }

    public Collection<Device> getDeviceList() {
        return upnpService == null ? Collections.<Device>emptyList() : upnpService.getRegistry().getDevices();
    }
}
