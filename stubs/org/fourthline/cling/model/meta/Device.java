// Stand-in for Cling (org.fourthline.cling), which no registry serves: a UPnP device, such as a
// renderer the app casts to. Devices are not rebuilt: the stand-in's registry holds only the
// devices a test adds (see com.lehoolive.dlna.service.BeyondUpnpService). Each is a renderer with
// one AVTransport service (see Service).
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceType;

public class Device<DI extends DeviceIdentity, D extends Device, S> {
    private final DI identity;
    private final DeviceDetails details;
    private final Service avTransport = new Service(this, new UDAServiceType("AVTransport"));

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

    /** The AVTransport service; null for any other type. */
    public Service findService(ServiceType serviceType) {
        return avTransport.getServiceType().equals(serviceType) ? avTransport : null;
    }

    @Override
    public String toString() {
        return details.getFriendlyName();
    }
}
