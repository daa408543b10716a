/*
 * Holds a public observable list of content items and has no behavior of its own.
 */
package unnamed;

import android.databinding.ObservableList;

public class ItemListHolder {

    public ObservableList<ContentItem> items;
}
