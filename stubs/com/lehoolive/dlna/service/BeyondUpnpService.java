// Stand-in for the lehoolive DLNA library's UPnP service (com.lehoolive.dlna.service), which no
// registry serves. Devices are not rebuilt and no network is searched from here: the service's
// registry holds no renderer unless a test adds one (getRegistry().addDevice(...)).
package com.lehoolive.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class BeyondUpnpService extends Service {
    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint();
    private final UpnpBinder binder = new UpnpBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public Registry getRegistry() {
        return registry;
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    public class UpnpBinder extends Binder {
        public BeyondUpnpService getService() {
            return BeyondUpnpService.this;
        }
    }
}
