/*
 * Base RecyclerView adapter that keeps its own item list, replaced with setItems or extended with
 * addItems, each of which refreshes the whole list.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items = new ArrayList<>();
    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<T> items) {
        this.items.clear();
        // Clearing first means a null or empty argument leaves the adapter empty.
        addItems(items);
    }

    public void addItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        // Notifies even when nothing was added, so a null or empty argument still redraws.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        try {
            return items.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        try {
            return items.size();
        } catch (Exception e) {
            return 0;
        }
    }
}
