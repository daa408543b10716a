// Stand-in for Cling (org.fourthline.cling), which no registry serves: the AVTransport action
// Play, sent to the stand-in renderer of the service.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Play extends ActionCallback {

    public Play(Service service) {
        super(new ActionInvocation(service, "Play"));
    }

    @Override
    protected boolean invoke(Service service) {
        return service.play();
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
