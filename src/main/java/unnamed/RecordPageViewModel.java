/*
 * Holds the state of one record tab: a copy of its items, an isEmpty flag derived from them, a
 * loading flag set by its owner, and the empty-state message and icon. RecordPanelViewModel
 * creates two of these and fills them through setItems.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;

import valtalio.mobile.R;

import java.util.List;

/**
 * 观看记录页ViewModel
 */
public class RecordPageViewModel
{
    private Activity activity;

    private ObservableBoolean isEmpty = new ObservableBoolean(true);
    private ObservableBoolean loading = new ObservableBoolean(false);

    private EmptyStateModel emptyState;
    private ObservableList<ContentItem> items = new ObservableArrayList<>();

    //========================================================//

    public RecordPageViewModel(Activity activity)
    {
        this.activity = activity;
        initEmptyState();
    }

    //========================================================//

    public EmptyStateModel getEmptyState()
    {
        return emptyState;
    }

    public ObservableBoolean getIsEmpty()
    {
        return isEmpty;
    }

    public ObservableBoolean getLoading()
    {
        return loading;
    }

    public void setLoading(boolean loading)
    {
        this.loading.set(loading);
    }

    public ObservableList<ContentItem> getItems()
    {
        return items;
    }

    //========================================================//

    public void setItems(List<ContentItem> items)
    {
        // The items are copied into this list, so the caller can clear its own list afterwards;
        // the argument must not be null.
        this.items.clear();
        this.items.addAll(items);

        updateEmptyState();
    }

    public void updateEmptyState()
    {
        // Example: zero items set isEmpty to true, and three items set it to false.
        isEmpty.set(items.size() == 0);
    }

    private void initEmptyState()
    {
        emptyState = new EmptyStateModel(activity);
        emptyState.setText(ResourceUtil.getStringById(R.string.no_collection_info));
        emptyState.setIcon(ResourceUtil.getDrawableById(R.drawable.icn_no_collection));
    }
}
