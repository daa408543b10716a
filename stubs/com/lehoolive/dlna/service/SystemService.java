// Stand-in for the lehoolive DLNA library's system service (com.lehoolive.dlna.service), which no
// registry serves: the bound service the DLNA panel keeps a reference to.
package com.lehoolive.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class SystemService extends Service {
    private final SystemBinder binder = new SystemBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class SystemBinder extends Binder {
        public SystemService getSystemService() {
            return SystemService.this;
        }
    }
}
