// Stand-in for Cling (org.fourthline.cling), which no registry serves: an action sent to a device,
// answered through success or failure. Here the device is the stand-in renderer of Service, which
// answers at once.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

public abstract class ActionCallback implements Runnable {
    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    public ActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    /**
     * Runs the action on the service; false when the device refuses it.
     */
    protected abstract boolean invoke(Service service);

    @Override
    public void run() {
        if (invoke(actionInvocation.getService())) {
            success(actionInvocation);
        } else {
            failure(actionInvocation, new UpnpResponse(500, "Internal Server Error"), "Action " + actionInvocation.getAction() + " failed");
        }
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
