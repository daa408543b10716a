/*
 * Binds the episode picker list. Each VideoDetail gets an item_episode_selection row whose
 * EpisodeSelectionItem highlights the entry that matches selectedId. The selected id must be set
 * before notifyDataSetChanged, because rows read it during bind.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import valtalio.mobile.R;

public class EpisodeSelectionAdapter extends BaseListAdapter<VideoDetail> {
    private long selectedId;

    public EpisodeSelectionAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeSelectionViewHolder((ItemEpisodeSelectionBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_episode_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EpisodeSelectionViewHolder) holder).bind(items.get(position));
    }

    public void setSelectedId(long id) {
        this.selectedId = id;
    }

    class EpisodeSelectionViewHolder extends RecyclerView.ViewHolder {
        ItemEpisodeSelectionBinding binding;

        public EpisodeSelectionViewHolder(ItemEpisodeSelectionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The item is created once per holder and reused after recycling. Each bind replaces its
         * episode and selected id, and executePendingBindings applies them before the row is
         * drawn. The position stored is the holder's adapter position at bind time.
         */
        public void bind(VideoDetail episode) {
            if (binding.getItem() == null) {
                binding.setItem(new EpisodeSelectionItem(episode));
            }

            binding.getItem().setPosition(getAdapterPosition());
            binding.getItem().bind(selectedId, episode);
            binding.executePendingBindings();
        }
    }
}
