// Stand-in for Cling (org.fourthline.cling), which no registry serves: what searches the network
// and sends actions to devices. Devices are not rebuilt and no network is searched from here: a
// search finds nothing new, and an action goes to the stand-in renderer of its service.
package org.fourthline.cling.controlpoint;

public class ControlPoint {
    public void search() {
    }

    public void execute(ActionCallback callback) {
        callback.run();
    }
}
