/*
 * Publishes the bound system service to the SystemManager singleton and clears it on disconnect.
 * DlnaPanel binds and unbinds this connection, and bindServices checks that reference to decide
 * whether to bind again.
 */
package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log

import com.lehoolive.dlna.service.SystemService

class SystemServiceConnection internal constructor() : ServiceConnection {
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        Log.i(DlnaPanel.TAG, "onServiceConnected SystemService")
        // The binder must be a SystemService.SystemBinder, or this cast throws ClassCastException.
        val systemService = (service as SystemService.SystemBinder).systemService
        SystemManager.getInstance().systemService = systemService
    }

    override fun onServiceDisconnected(className: ComponentName) {
        Log.i(DlnaPanel.TAG, "onServiceDisconnected SystemService")
        SystemManager.getInstance().systemService = null
    }
}
