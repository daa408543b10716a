// Stand-in for Cling (org.fourthline.cling), which no registry serves: a media item of DIDL-Lite
// content.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps only the fields it is given, unlike Cling's item, a DIDLObject that also holds properties
 * and descriptors.
 */
public class Item {
    private final String id;
    private final String parentID;
    private final String title;
    private final String creator;
    private final String upnpClass;
    private final List<Res> resources = new ArrayList<>();

    public Item(String id, String parentID, String title, String creator, String upnpClass, Res... resources) {
        this.id = id;
        this.parentID = parentID;
        this.title = title;
        this.creator = creator;
        this.upnpClass = upnpClass;
        this.resources.addAll(Arrays.asList(resources));
    }

    public String getId() {
        return id;
    }

    public String getParentID() {
        return parentID;
    }

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    public String getUpnpClass() {
        return upnpClass;
    }

    public List<Res> getResources() {
        return resources;
    }

    public Res getFirstResource() {
        return resources.isEmpty() ? null : resources.get(0);
    }
}
