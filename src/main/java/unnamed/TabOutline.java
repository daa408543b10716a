/*
 * Serializable description of a tab: its id, name, content type, API name, and Bundles for its
 * image and content settings. toString prints every field.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

public class TabOutline implements Serializable {
    public String tabId;
    public String tabName;
    public int contentType;
    public String api;
    public Bundle tabletImage;
    public ArrayList<Bundle> contentConfig;
    @Override
    public String toString() {
        return ("TabOutline [tabId=" + tabId + ", tabName=" + tabName
                + ", api=" + api + ", contentType=" + contentType
                + ", tabletImage=" + tabletImage + ", contentConfig="
                + contentConfig + "]");
    }
}
