/*
 * Sends UPnP AVTransport actions to whichever renderer SystemManager has selected at the time of
 * the call. Each public method looks up the service again, builds a Cling action callback and
 * hands it to the control point. play chains two actions: the URI is set first, and only its
 * success issues Play through resume. Failures are logged with the action name. seek and
 * queryPosition also report failures to the caller's handler, and queryPosition passes a
 * successful reading on as well, so results return as handler messages rather than return values.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import com.lehoolive.dlna.service.BeyondUpnpService;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.PositionInfo;

/**
 * Drives the selected renderer through its AVTransport service. Without a UPnP service or a
 * selected renderer nothing is sent. Position answers reach the handler as message 165 with a
 * PositionInfo; a failed query or seek as message 169.
 */
public class RemotePlayer {
    private static final String TAG = "RemotePlayer";

    /**
     * Looked up on each call, so a change of selected renderer takes effect at the next action;
     * null when no renderer is selected.
     */
    private static Service transport() {
        Device device = SystemManager.getInstance().getSelectedDevice();
        return device == null ? null : device.findService(new UDAServiceType("AVTransport"));
    }

    /**
     * Without a UPnP service the callback is dropped, so neither its success nor its failure
     * method runs and no handler message is sent.
     */
    private static void execute(ActionCallback callback) {
        BeyondUpnpService upnpService = SystemManager.getInstance().getUpnpService();
        if (upnpService != null) {
            upnpService.getControlPoint().execute(callback);
        }
    }

    private static void logFailure(ActionInvocation invocation, String message) {
        Log.e(TAG, invocation.getAction() + ": " + message);
    }

    /**
     * Hands the URL to the renderer, then starts it.
     */
    public static void play(String url, String metadata) {
        Service service = transport();
        if (service == null) {
            return;
        }
        // Play is sent only after the renderer has accepted the URI, so a refused URI never leads
        // to a Play.
        execute(new SetAVTransportURI(service, url, metadata) {
            @Override
            public void success(ActionInvocation invocation) {
                resume();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                logFailure(invocation, defaultMsg);
            }
        });
    }

    /**
     * Also reached from play once the URI is set; on its own it restarts whatever media the
     * renderer already holds.
     */
    public static void resume() {
        Service service = transport();
        if (service == null) {
            return;
        }
        execute(new Play(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                logFailure(invocation, defaultMsg);
            }
        });
    }

    public static void pause() {
        Service service = transport();
        if (service == null) {
            return;
        }
        execute(new Pause(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                logFailure(invocation, defaultMsg);
            }
        });
    }

    public static void stop() {
        Service service = transport();
        if (service == null) {
            return;
        }
        execute(new Stop(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                logFailure(invocation, defaultMsg);
            }
        });
    }

    /**
     * time is "H:MM:SS".
     */
    public static void seek(String time, Handler handler) {
        Service service = transport();
        if (service == null) {
            return;
        }
        // The time string goes to the renderer unchanged, so a badly formed value shows up only as
        // a failure.
        execute(new Seek(service, time) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                logFailure(invocation, defaultMsg);
                // An empty message: the failure text stays in the log and does not reach the
                // handler.
                handler.sendEmptyMessage(169);
            }
        });
    }

    public static void queryPosition(Handler handler) {
        Service service = transport();
        if (service == null) {
            return;
        }
        execute(new GetPositionInfo(service) {
            @Override
            public void received(ActionInvocation invocation, PositionInfo positionInfo) {
                // obtainMessage sets what to 165 and obj to the PositionInfo, so the handler reads
                // the position from msg.obj.
                handler.obtainMessage(165, positionInfo).sendToTarget();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                logFailure(invocation, defaultMsg);
                handler.sendEmptyMessage(169);
            }
        });
    }
}
