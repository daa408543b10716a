// Stand-in for Cling (org.fourthline.cling), which no registry serves: the AVTransport action
// SetAVTransportURI, sent to the stand-in renderer of the service.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class SetAVTransportURI extends ActionCallback {
    private final String uri;
    private final String metadata;

    public SetAVTransportURI(Service service, String uri, String metadata) {
        super(new ActionInvocation(service, "SetAVTransportURI"));
        this.uri = uri;
        this.metadata = metadata;
    }

    @Override
    protected boolean invoke(Service service) {
        return service.setTransportURI(uri, metadata);
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
