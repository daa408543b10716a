// Stand-in for Cling (org.fourthline.cling), which no registry serves: the AVTransport action
// Seek, sent to the stand-in renderer of the service.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Seek extends ActionCallback {
    private final String target;

    public Seek(Service service, String relativeTimeTarget) {
        super(new ActionInvocation(service, "Seek"));
        this.target = relativeTimeTarget;
    }

    @Override
    protected boolean invoke(Service service) {
        return service.seek(target);
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
