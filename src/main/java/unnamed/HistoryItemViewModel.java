package unnamed;

import android.databinding.ObservableField;

import org.greenrobot.eventbus.EventBus;

/**
 * One search history row: a tap searches the keyword again, a long press asks to delete it.
 */
public class HistoryItemViewModel {

    private ObservableField<String> keyword = new ObservableField<>();

    public ObservableField<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword.set(keyword);
    }

    public void onItemClick() {
        EventBus.getDefault().post(new EventMessage<>("on_search", keyword.get()));
    }

    public boolean onItemLongClick() {
        EventBus.getDefault().post(new EventMessage<>("history_list_item_long_click", keyword.get()));
        return true;
    }
}
