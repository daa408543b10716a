// Stand-in for Cling (org.fourthline.cling), which no registry serves: a UPnP device, such as a
// renderer the app casts to. Devices are not rebuilt: the stand-in's registry holds only the
// devices a test adds (see com.lehoolive.dlna.service.BeyondUpnpService).
package org.fourthline.cling.model.meta;

public class Device<DI extends DeviceIdentity, D extends Device, S> {
    private final DI identity;
    private final DeviceDetails details;

    public Device(DI identity, DeviceDetails details) {
        this.identity = identity;
        this.details = details;
    }

    public DI getIdentity() {
        return identity;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return details.getFriendlyName();
    }
}
