/*
 * Displays search results as data-bound item_search_result cards in a RecyclerView. The list may
 * be given at construction or later through setResults, and a null list shows no rows. Each holder
 * creates one SearchResultPresenter on its first bind, tied to the adapter's activity, and reuses
 * it when the row is recycled.
 */
package unnamed;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import valtalio.mobile.R;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so edits to the caller's list appear only after a notify call such as the
     * one in setResults.
     */
    private List<ContentItem> results;
    private Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder viewHolder = (SearchResultViewHolder) holder;
        bindItem(viewHolder, position);
    }

    public SearchResultAdapter(Activity activity) {
        this(activity, null);
    }

    public SearchResultAdapter(Activity activity, List<ContentItem> results) {
        this.activity = activity;
        this.results = results;
    }

    public SearchResultViewHolder createHolder(ViewGroup parent, int viewType) {
        CardBinding binding = (CardBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_search_result, parent, false);
        return new SearchResultViewHolder(binding);
    }

    public void bindItem(SearchResultViewHolder holder, int position) {
        holder.bind(results.get(position));
    }

    @Override
    public int getItemCount() {
        return results != null ? results.size() : 0;
    }

    /**
     * Swapping the reference and calling notifyDataSetChanged redraws every row. Passing null
     * empties the list.
     */
    public void setResults(List<ContentItem> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder {

        CardBinding binding;

        public SearchResultViewHolder(CardBinding binding) {
            // The holder's item view is the binding's contentLayout rather than its root.
            super(binding.contentLayout);
            this.binding = binding;
        }

        public void bind(AdBase item) {
            if (binding.getViewModel() == null) {
                binding.setViewModel(new SearchResultPresenter(activity));
            }
            binding.getViewModel().bindItem(item);
            // executeBindings applies the new item at once instead of on the next frame, so the
            // row is drawn with the right data in this layout pass.
            binding.executeBindings();
        }
    }


}
