/*
 * Menu panel listing definitions: setupAdapter attaches a DefinitionAdapter to the panel's
 * recycler view. showDefinitions, which needs setupAdapter to have run, passes the adapter the
 * selected item and a deduplicated list, then redraws it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class DefinitionMenu extends BaseMenuPanel {
    private DefinitionAdapter adapter;

    public DefinitionMenu(Context context) {
        super(context);
    }

    @Override
    public void setupAdapter() {
        adapter = new DefinitionAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void showDefinitions(ChannelItem currentItem, ArrayList<ChannelItem> items) {
        adapter.setSelectedDefinition(currentItem);
        adapter.setItems(dedupeDefinitions(items));
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps one entry per order value in first-seen order. A later entry with a positive position
     * replaces a kept entry whose position is 0, and the replacement moves to the end. Example:
     * order 1 (position 0), order 2 (position 3), order 1 (position 5) gives [order 2, order 1
     * with position 5].
     */
    private ArrayList<ChannelItem> dedupeDefinitions(ArrayList<ChannelItem> items) {
        ArrayList<ChannelItem> itemList = new ArrayList<>();
        HashMap<Integer, ChannelItem> images = new HashMap<>();
        for (ChannelItem item : items) {
            if (!images.containsKey(item.order)) {
                images.put(item.order, item);
                itemList.add(item);
            } else {
                ChannelItem cached = images.get(item.order);
                if (cached.position == 0 && item.position > 0) {
                    itemList.remove(cached);
                    itemList.add(item);
                    images.put(item.order, item);
                }
            }
        }
        images.clear();
        return itemList;
    }
}
