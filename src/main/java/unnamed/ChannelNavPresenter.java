/*
 * Supplies a horizontal RecyclerView's adapter and layout manager through observable holders. The
 * first bind creates both and publishes them, and later binds reuse them.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableField;
import android.support.v7.widget.LinearLayoutManager;

public class ChannelNavPresenter {
    private ObservableField<ChannelNavAdapter> adapterHolder = new ObservableField<>((ChannelNavAdapter) null);
    private ObservableField<LinearLayoutManager> layoutManagerHolder = new ObservableField<>((LinearLayoutManager) null);
    private Context context;

    public ChannelNavPresenter(Context context) {
        this.context = context;
    }

    public void bind(ChannelType data) {
        ChannelNavAdapter adapter;
        if (adapterHolder.get() == null) {
            adapter = new ChannelNavAdapter(context);
            adapter.setItems(data.channels);
            adapterHolder.set(adapter);
        } else {
            adapter = adapterHolder.get();
            // Compares list references, not contents. A new list object is pushed to the adapter,
            // while the same list changed in place is not set again.
            if (adapter.getItems() != data.channels) {
                adapter.setItems(data.channels);
            }
        }

        // Created only on the first bind, so its horizontal orientation is set only that once.
        if (layoutManagerHolder.get() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManagerHolder.set(manager);
        }
    }

    public ObservableField<ChannelNavAdapter> getAdapterHolder() {
        return adapterHolder;
    }

    public ObservableField<LinearLayoutManager> getLayoutManagerHolder() {
        return layoutManagerHolder;
    }
}
