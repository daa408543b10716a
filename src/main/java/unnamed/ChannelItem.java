/*
 * Serializable channel entry whose equality and hash depend on id alone, so entries sharing a
 * non-empty id match in sets and maps.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ChannelItem implements Serializable {

    public String id = null;

    public String name = null;

    public String url = null;

    public String logo = null;

    public int order = 0;

    public String group;

    public int count = 0;

    public boolean selected = false;

    public List<String> tags;

    public String tag;

    @Override
    public boolean equals(Object o) {
        if(o instanceof ChannelItem) {
            ChannelItem other = (ChannelItem)o;
            // A null or empty id on either side gives false, so an item without an id is not equal
            // even to itself.
            if(!TextUtils.isEmpty(other.id) && !TextUtils.isEmpty(id)) {
                return id.equals(other.id);
            }
            return false;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(id) ? 0 : id.hashCode();
    }

	public int position;

	public boolean hidden;
}
