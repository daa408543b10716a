/*
 * Shows ChannelDwn episodes as download rows. Each holder gets one DownloadItemViewModel, created
 * on first bind with the adapter's context and reused when the holder is recycled. Every bind then
 * pushes the shared video item, the row position and the episode into that model before executing
 * pending bindings.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import valtalio.mobile.R;

/**
 * Every row shares the one VideoListItem passed in; only the ChannelDwn differs per row.
 */
public final class DownloadListAdapter2 extends BaseListAdapter<ChannelDwn> {

    public DownloadItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        CardItemBinding binding = (CardItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.play_download_item, parent, false);
        return new DownloadItemViewHolder(binding);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Delegates to createItemViewHolder, which inflates play_download_item against the
        // parent's context.
        return (RecyclerView.ViewHolder) this.createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DownloadItemViewHolder itemViewHolder = (DownloadItemViewHolder) viewHolder;
        // position must be within items; the item is cast to ChannelDwn.
        Object item = this.items.get(position);
        itemViewHolder.bind((ChannelDwn) item, position);
    }

    /**
     * Fixed at construction and set into every row's view model.
     */
    private final VideoListItem mItem;

    public final class DownloadItemViewHolder extends RecyclerView.ViewHolder {
        private CardItemBinding binding;

        public DownloadItemViewHolder(CardItemBinding playDownloadItemBinding) {
            super(playDownloadItemBinding.getRoot());
            this.binding = playDownloadItemBinding;
        }

        public final void bind(ChannelDwn channelDwn, int position) {
            if (this.binding.getItem() == null) {
                CardItemBinding binding1 = this.binding;
                // The static accessors below let this inner class reach the adapter's fields.
                Context mContext = getContext(DownloadListAdapter2.this);
                binding1.setItem(new DownloadItemViewModel(mContext));
            }
            DownloadItemViewModel viewModel1;
            ObservableField<VideoListItem> channelData;
            if ((viewModel1 = this.binding.getItem()) != null
                    && (channelData = viewModel1.getChannelData()) != null) {
                // The video item goes in first, so the tap handler, which needs both the video and
                // the episode, finds both once binding ends.
                channelData.set(getVideoItem(DownloadListAdapter2.this));
            }
            DownloadItemViewModel viewModel2;
            if ((viewModel2 = this.binding.getItem()) != null) {
                // Position is refreshed on every bind, since a recycled holder may now show a
                // different row.
                viewModel2.setPosition(position);
            }
            DownloadItemViewModel viewModel3;
            if ((viewModel3 = this.binding.getItem()) != null) {
                viewModel3.bindEpisode(channelDwn);
            }
            // Applies the new values right away so the recycled row shows the new episode at once.
            this.binding.executePendingBindings();
        }
    }

    public static Context getContext(DownloadListAdapter2 adapter) {
        return adapter.context;
    }

    public static VideoListItem getVideoItem(DownloadListAdapter2 adapter) {
        return adapter.mItem;
    }

    public DownloadListAdapter2(Context context, VideoListItem mItem) {
        super(context);
        this.mItem = mItem;
    }
}
