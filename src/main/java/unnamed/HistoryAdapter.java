/*
 * Feeds a RecyclerView with search-history keyword strings from the inherited items list. Each
 * holder inflates a data-bound search_item_history row, and each bind hands the keyword at that
 * position to the row's view model.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import valtalio.mobile.R;

public class HistoryAdapter extends BaseListAdapter<String> {

    public HistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, because every row uses the same layout. The inflated view is not
        // attached to parent here, since the RecyclerView adds it itself.
        SearchItemHistoryBinding binding = (SearchItemHistoryBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.search_item_history, parent, false);
        return new HistoryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HistoryViewHolder) holder).bindKeyword(items.get(position));
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        SearchItemHistoryBinding binding;

        public HistoryViewHolder(SearchItemHistoryBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        /**
         * The view model is created on a row's first bind and kept afterwards, so a recycled row
         * only gets its keyword replaced.
         */
        void bindKeyword(String keyword) {
            if (binding.getViewModel() == null) {
                binding.setViewModel(new HistoryItemViewModel());
            }
            binding.getViewModel().setKeyword(keyword);
        }
    }
}
