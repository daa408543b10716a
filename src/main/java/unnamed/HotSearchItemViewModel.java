/*
 * Holds the title a hot search row shows and the entry it came from, so that a tap can pass that
 * entry on through the EventBus.
 */
package unnamed;

import android.databinding.ObservableField;

import com.selnofen.service.response.RspHotSearch;

import org.greenrobot.eventbus.EventBus;

/**
 * One hot search row; a tap plays its content.
 */
public class HotSearchItemViewModel {

    private ObservableField<String> title = new ObservableField<>();
    private RspHotSearch.DataBean bean;

    public ObservableField<String> getTitle() {
        return title;
    }

    public void bind(RspHotSearch.DataBean bean, int position) {
        this.bean = bean;
        title.set(bean.getTitle());
    }

    public void onItemClick() {
        // Subscribers match on this tag; before any bind() the bean sent is null.
        EventBus.getDefault().post(new EventMessage<>("on_hot_search_item_clicked", bean));
    }
}
