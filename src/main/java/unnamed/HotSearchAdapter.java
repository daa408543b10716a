/*
 * Shows hot-search entries from the inherited items list in a RecyclerView, one data-bound
 * search_item_hot row per entry. onCreateViewHolder delegates to createHolder. onBindViewHolder
 * passes both the entry and its adapter position to the row's view model, which is created on
 * first bind and reused when the row is recycled.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selnofen.service.response.RspHotSearch;

import valtalio.mobile.R;

public class HotSearchAdapter extends BaseListAdapter<RspHotSearch.DataBean> {

    public HotSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is not read, because every row uses the search_item_hot layout. The view is
     * inflated without being attached to parent.
     */
    public HotSearchViewHolder createHolder(ViewGroup parent, int viewType) {
        SearchItemHotBinding binding = (SearchItemHotBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.search_item_hot, parent, false);
        return new HotSearchViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotSearchViewHolder hotHolder = (HotSearchViewHolder) holder;
        // The position goes along with the entry, so the view model also learns the row's index in
        // the list.
        hotHolder.bind(items.get(position), position);
    }

    class HotSearchViewHolder extends RecyclerView.ViewHolder {

        SearchItemHotBinding binding;

        HotSearchViewHolder(SearchItemHotBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        void bind(RspHotSearch.DataBean bean, int position) {
            if (binding.getViewModel() == null) {
                binding.setViewModel(new HotSearchItemViewModel());
            }
            binding.getViewModel().bind(bean, position);
        }
    }
}
