/*
 * A RecyclerView adapter that shows a list of StringTriple items, one data-bound row per item,
 * each inflated from the channel_nav_item layout. setItems swaps the whole list and redraws it.
 * The framework's create and bind callbacks go through createHolder and bindHolder. Each holder
 * creates its AdItemPresenter view model the first time it is bound and reuses it when the row is
 * recycled.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import valtalio.mobile.R;

import java.util.List;

public class ChannelNavAdapter extends RecyclerView.Adapter<ChannelNavAdapter.ChannelNavViewHolder> {
    private List<StringTriple> items;
    private Context context;

    public ChannelNavAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as given and redraws every row; passing null makes
     * getItemCount report zero.
     */
    public void setItems(List<StringTriple> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public ChannelNavViewHolder createHolder(ViewGroup parent, int viewType) {
        // The false flag leaves the row unattached, because RecyclerView adds the holder's view to
        // the parent itself.
        ChannelHeaderBinding binding = (ChannelHeaderBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.channel_nav_item, parent, false);
        return new ChannelNavViewHolder(binding);
    }

    @Override
    public ChannelNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Guards the time before setItems is first called, so an empty adapter shows no rows
        // instead of throwing.
        if (items == null) return 0;
        return items.size();
    }

    public void bindHolder(ChannelNavViewHolder holder, int position) {
        // position stays inside the list because RecyclerView only asks for positions below
        // getItemCount.
        holder.bindItem(items.get(position));
    }

    @Override
    public void onBindViewHolder(ChannelNavViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public class ChannelNavViewHolder extends RecyclerView.ViewHolder {
        ChannelHeaderBinding binding;

        public ChannelNavViewHolder(ChannelHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }

        public void bindItem(StringTriple item) {
            // The view model is created only once per holder, so rebinding a recycled row reuses
            // the same presenter.
            if (binding.getViewModel() == null) {
                AdItemPresenter presenter = new AdItemPresenter();
                binding.setViewModel(presenter);
            }
            binding.getViewModel().setIndex(getItemCount());
            binding.getViewModel().bind(item);
            // Applies the new binding values now rather than on the next frame, so a recycled row
            // does not briefly show the previous item.
            binding.executePendingBindings();
        }
    }
}
