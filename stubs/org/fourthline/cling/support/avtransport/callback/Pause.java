// Stand-in for Cling (org.fourthline.cling), which no registry serves: the AVTransport action
// Pause, sent to the stand-in renderer of the service.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Pause extends ActionCallback {

    public Pause(Service service) {
        super(new ActionInvocation(service, "Pause"));
    }

    @Override
    protected boolean invoke(Service service) {
        return service.pause();
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
