// Stand-in for Cling (org.fourthline.cling), which no registry serves: a service type of the UPnP
// device architecture, e.g. new UDAServiceType("AVTransport").
package org.fourthline.cling.model.types;

public class UDAServiceType extends ServiceType {
    public UDAServiceType(String type) {
        super(type);
    }
}
