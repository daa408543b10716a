/*
 * Holds two observable lists for binding and refills them from SearchModel's event-bus messages on
 * the main thread. register subscribes before asking for the history, so the answer cannot arrive
 * before the subscription exists. unregister must follow to stop the updates.
 */
package unnamed;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.selnofen.service.response.RspHotSearch;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The search history and the hot searches, as SearchModel reports them on the event bus.
 */
public class SearchHistoryViewModel extends BaseViewModel {

    private ObservableList<String> historyItems = new ObservableArrayList<>();
    private ObservableList<RspHotSearch.DataBean> hotItems = new ObservableArrayList<>();

    public ObservableList<String> getHistoryItems() {
        return historyItems;
    }

    public ObservableList<RspHotSearch.DataBean> getHotItems() {
        return hotItems;
    }

    public void loadHotSearch() {
        SearchModel.getInstance().loadHotSearch();
    }

    @Override
    public void register() {
        EventBusUtil.register(this);
        SearchModel.getInstance().loadHistory();
    }

    @Override
    public void unregister() {
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventModel(EventMessage event) {
        if ("on_history_view_model".equals(event.tag)) {
            // Each message replaces the whole list, clear then addAll, so observers see the
            // removal followed by the insertion.
            historyItems.clear();
            historyItems.addAll((List<String>) event.data);
        } else if ("on_hot_response_view_model".equals(event.tag) && event.data != null) {
            hotItems.clear();
            hotItems.addAll(((RspHotSearch) event.data).getData());
        }
    }
}
