// Stand-in for Cling (org.fourthline.cling), which no registry serves: the AVTransport action
// GetPositionInfo, answered by the stand-in renderer of the service with where it is in its track.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;

public abstract class GetPositionInfo extends ActionCallback {
    private PositionInfo positionInfo;

    public GetPositionInfo(Service service) {
        super(new ActionInvocation(service, "GetPositionInfo"));
    }

    @Override
    protected boolean invoke(Service service) {
        String relTime = service.relTime();
        positionInfo = new PositionInfo(1, "0:00:00", service.getTransportURI(), relTime, relTime);
        return true;
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, positionInfo);
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
