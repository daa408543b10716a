/*
 * Feeds a list of VideoData items into a RecyclerView, one play_episode_item row each, and backs
 * each row with an EpisodeSelector view model that the row reuses. On every bind, the adapter-wide
 * settings are pushed into that view model, followed by the row's own item. These settings are the
 * channel, the title flag, two color codes, the selected position and whether any item has a cover
 * URL. Call setSelectedPosition and then notify the adapter to move the highlight, because none of
 * the setters refresh rows themselves.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import valtalio.mobile.R;

import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
    private Context context;
    private ShowChannelInfo channel;
    private List<VideoData> episodes;
    private int selectedPosition;
    /**
     * Default value that is passed on as the view model's episode type. EpisodeSelector swaps it
     * for its own fixed code when it equals this default.
     */
    private int textColor = 6291492;
    private int backgroundColor = 393271;
    /**
     * Computed once in the constructor from the initial list contents and not recomputed
     * afterwards.
     */
    private boolean hasSubtitle = false;
    private boolean showTitle;

    public EpisodeAdapter(Context context, List<VideoData> episodes, ShowChannelInfo channel, boolean showTitle) {
        this.context = context;
        this.episodes = episodes;
        this.channel = channel;
        this.showTitle = showTitle;
        checkHasSubtitle();
    }

    /**
     * Stops at the first item with a non-empty coverUrl, so an empty list leaves the flag false.
     */
    private void checkHasSubtitle() {
        for (VideoData info : episodes) {
            if (!TextUtils.isEmpty(info.coverUrl)) {
                hasSubtitle = true;
                return;
            }
        }
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DetailInfoBinding binding = BindingInflater.inflate(LayoutInflater.from(parent.getContext()), R.layout.play_episode_item, parent, false);
        return new EpisodeViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        holder.bind(episodes.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing here.
        return null == episodes ? 0 : episodes.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
        DetailInfoBinding binding;

        public EpisodeViewHolder(DetailInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The view model is created once per holder and reused when the row is recycled, so every
         * field must be set again here. selectEpisode runs last, so its per-item hasSubtitle value
         * overrides the adapter-wide value set just before it.
         */
        private void bind(VideoData item, int index) {
            if (binding.getViewModel() == null) {
                binding.setViewModel(new EpisodeSelector(context));
            }
            binding.getViewModel().addChannel(channel);
            binding.getViewModel().setShowingChannels(showTitle);
            binding.getViewModel().setIndex(index);
            // Flags only the row at selectedPosition. EpisodeSelector ignores play clicks on a row
            // flagged this way.
            binding.getViewModel().setLoading(index == selectedPosition);
            binding.getViewModel().setEpisodeType(textColor);
            binding.getViewModel().setEventType(backgroundColor);
            binding.getViewModel().setHasSubtitle(hasSubtitle);
            binding.getViewModel().selectEpisode(item);
            // Applies the bindings at once so a recycled row doesn't briefly show the previous
            // item's data.
            binding.executePendingBindings();
        }
    }
}
