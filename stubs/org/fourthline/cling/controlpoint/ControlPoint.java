// Stand-in for Cling (org.fourthline.cling), which no registry serves: what searches the network.
// Devices are not rebuilt and no network is searched from here: a search finds nothing new.
package org.fourthline.cling.controlpoint;

public class ControlPoint {
    public void search() {
    }
}
