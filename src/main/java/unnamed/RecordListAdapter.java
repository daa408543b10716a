/*
 * Feeds favorites or play-history records into a RecyclerView, binding each row to a reused
 * RecordDetailViewModel. Selection lives in selectedItems, which changes in response to EventBus
 * messages from the row view models and the bottom-bar listeners. The delete paths ask ApiManager2
 * to delete each selected record, drop those records from the list and redraw. The owner calls
 * register and unregister around message delivery, and can pass in a shared manage-mode flag with
 * setManageMode so the rows and the page agree on whether selection is active.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏和播放历史列表Adapter
 */
public class RecordListAdapter extends RecyclerView.Adapter
{
    /**
     * Filled by add and remove events and by selectAll. Lookups use ContentItem equality.
     */
    public ArrayList<ContentItem> selectedItems = new ArrayList<>();

    private Activity activity;
    /**
     * getItemCount reports 0 while this is null.
     */
    private List<ContentItem> records;
    private String sourcePage;

    /**
     * A local default until setManageMode swaps in another flag object; bind, select-all and
     * favorite delete all read whichever object is current.
     */
    private ObservableBoolean manageMode = new ObservableBoolean(false);

    //=====================================================================//

    public RecordListAdapter(Activity activity, String sourcePage) {
        this(activity, null, sourcePage);

    }

    public RecordListAdapter(Activity activity, List<ContentItem> records, String sourcePage) {
        this.activity = activity;
        this.records = records;
        this.sourcePage = sourcePage;
    }

    //=====================================================================//

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ChildViewHolder) holder, position);
    }

    public ChildViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        SelectableItemBinding binding = (SelectableItemBinding) BindingInflater.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_child_fragment_mine, parent, false);
        return new ChildViewHolder(binding);
    }

    public void bindItem(ChildViewHolder holder, int position) {
        holder.bind(records.get(position));
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    //=====================================================================//

    public void setRecords(List<ContentItem> records) {
        this.records = records;
        // The list is kept by reference, so removals made by the delete paths also change the
        // caller's list.
        notifyDataSetChanged();
    }

    public void setManageMode(ObservableBoolean showDeleteButton) {
        this.manageMode = showDeleteButton;
    }

    /**
     * 删除用户选中项, 只在播放历史使用
     */
    public boolean deleteSelectedHistory() {
        // Example: records [A, B, C] with B selected calls deleteRecord for B, leaves records as
        // [A, C], empties the selection and returns true; an empty selection returns false so the
        // caller can show a prompt.
        if (selectedItems != null && selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                ContentItem item = selectedItems.get(i);
                ApiManager2.getInstance().deleteRecord(item.getContentId());
            }
            records.removeAll(selectedItems);
            selectedItems.clear();
            notifyDataSetChanged();

            return true;

        } else {
            return false;
        }

    }

    /**
     * 删除用户选中项, 只在收藏使用
     */
    public boolean deleteSelectedFavs() {
        if (selectedItems != null && selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                ContentItem item = selectedItems.get(i);
                // Same flow as the history delete, but through the two-argument deleteRecord with
                // null as the second argument.
                ApiManager2.getInstance().deleteRecord(item.getContentId(), null);
            }
            records.removeAll(selectedItems);
            selectedItems.clear();
            notifyDataSetChanged();

            return true;

        } else {
            return false;
        }

    }

    public void selectAll() {
        selectedItems.clear();
        // Replaces the selection with every current record instead of merging, so earlier entries
        // are not doubled.
        selectedItems.addAll(records);
        refreshItems();
    }


    public void refreshItems() {
        // Notifying each position makes every row rebind and read its selected state from
        // selectedItems again.
        for (int i = 0; i < getItemCount(); i++) {
            notifyItemChanged(i);
        }
    }


    //=========================================================//

    public void register() {
        EventBusUtil.register(this);
    }

    public void unregister() {
        EventBusUtil.unregister(this);
    }

    /**
     * 事件处理
     * 删除项目
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventDeleteRecord(EventMessage<ContentItem> event) {
        // Runs on an EventBus background thread, so the delete call stays off the main thread;
        // every EventMessage reaches this method, so only the delete_play_history_item tag is
        // acted on.
        if (event != null && event.tag.equals("delete_play_history_item")) {
            ApiManager2.getInstance().deleteRecord(event.data.getContentId());
        }
    }

    /**
     * 事件处理
     * 管理项目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventManageRecord(EventMessage<ContentItem> event) {
        // Example flow: a row tap posts add_play_history_item and its record joins the selection;
        // a delete message then removes the selected records and leaves manage mode, or shows the
        // choose prompt when nothing is selected. Select-all and favorite delete are ignored
        // outside manage mode.
        switch (event.tag) {
            case "add_play_history_item":
                selectedItems.add(event.data);
                break;
            case "remove_play_history_item":
                selectedItems.remove(event.data);
                break;
            case "select_all_play_history":
                if (!manageMode.get())
                {
                    return;
                }
                selectAll();
                break;
            case "delete_select_play_history":
                if (deleteSelectedHistory()) {
                    manageMode.set(false);
                } else {
                    Toast.makeText(activity, R.string.fav_btn_choose, Toast.LENGTH_LONG).show();
                }
                break;
            case "delete_select_favs":
                if (!manageMode.get())
                {
                    return;
                }
                if (deleteSelectedFavs()) {
                    manageMode.set(false);
                } else {
                    Toast.makeText(activity, R.string.fav_btn_choose, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    //=========================================================//

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        SelectableItemBinding binding;

        public ChildViewHolder(SelectableItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        public void bind(AdBase item) {
            // The view model is created once per holder and reused when the holder is recycled for
            // another record.
            if (binding.getViewModel() == null) {
                binding.setViewModel(new RecordDetailViewModel(activity, sourcePage));
            }
            // Selection flags are set before bindItem, and invalidateAll marks every binding
            // expression dirty so the row redraws with the new values.
            binding.getViewModel().setSelectable(manageMode.get());
            binding.getViewModel().setSelected(selectedItems.contains(item));
            binding.getViewModel().bindItem(item);
            binding.invalidateAll();
        }
    }
}
