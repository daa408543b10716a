/*
 * Binds each VideoDetail to an item_episode_download row through an EpisodeDownloadItem view
 * model. Each row receives the selected id and the shared status map that the owning panel sets.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import valtalio.mobile.R;

import java.util.Map;

public class EpisodeDownloadAdapter extends BaseListAdapter<VideoDetail> {
    private long selectedId;
    private Map<Integer, Integer> downloadStatus;

    public EpisodeDownloadAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeDownloadViewHolder((ItemAnimatedBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_episode_download, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EpisodeDownloadViewHolder) holder).bind(items.get(position));
    }

    public void setSelectedId(long id) {
        this.selectedId = id;
    }

    public void setDownloadStatus(Map<Integer, Integer> downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    class EpisodeDownloadViewHolder extends RecyclerView.ViewHolder {
        ItemAnimatedBinding binding;

        public EpisodeDownloadViewHolder(ItemAnimatedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * A holder keeps the item it created on its first bind. After recycling, later binds reuse
         * that item and swap in the new episode through bind.
         */
        public void bind(VideoDetail episode) {
            if (binding.getItem() == null) {
                binding.setItem(new EpisodeDownloadItem(episode));
            }

            // Context and status map are set before bind, because bind's notifyChange makes the
            // layout read getters that use both. executePendingBindings then applies them at once,
            // so a recycled row does not briefly show the previous episode's state.
            binding.getItem().setContext(context);
            binding.getItem().setStatusMap(downloadStatus);
            binding.getItem().bind(selectedId, episode);
            binding.executePendingBindings();
        }
    }
}
