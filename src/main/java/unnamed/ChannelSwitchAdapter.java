/*
 * Lists VideoEntry items with at most one selected row. Each holder creates its row view model
 * once, wired to the adapter's listener. When a row reports a tap, the listener stores that
 * position and calls notifyDataSetChanged, so every row rebinds and update rechecks which row
 * matches selectedPosition.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import valtalio.mobile.R;

public final class ChannelSwitchAdapter extends BaseListAdapter<VideoEntry> {
    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        private ItemDlnaChannelBinding binding;

        public ChannelViewHolder(ItemDlnaChannelBinding mBinding) {
            super(mBinding.getRoot());
            this.binding = mBinding;
        }

        public final void bind(int position, VideoEntry channel) {
            // The view model is created only for a fresh binding and reused when the holder is
            // recycled.
            if (this.binding.getItem() == null) {
                this.binding.setItem(new ChannelItemViewModel2(ChannelSwitchAdapter.getListener(ChannelSwitchAdapter.this)));
            }

            ChannelItemViewModel2 viewModel = this.binding.getItem();
            if (viewModel != null) {
                viewModel.update(ChannelSwitchAdapter.getSelectedPosition(ChannelSwitchAdapter.this), position, channel);
            }

            // Applies the new values at once rather than on the next frame, so the row shows the
            // new item right away.
            this.binding.executePendingBindings();
        }
    }

    public interface OnPositionSelectedListener {
        void onPositionSelected(int position);
    }

    /**
     * -1 matches no row, since row positions start at 0, so nothing is checked until a selection
     * is made.
     */
    private int selectedPosition = -1;
    private OnPositionSelectedListener listener = (OnPositionSelectedListener) (new OnPositionSelectedListener() {
        @Override
        public void onPositionSelected(int position) {
            ChannelSwitchAdapter.updateSelectedPosition(ChannelSwitchAdapter.this, position);
            // Rebinding all rows unchecks the old row as well as checking the new one.
            ChannelSwitchAdapter.this.notifyDataSetChanged();
        }
    });

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoEntry channel;
        // A null holder or a null item leaves the row unbound.
        if ((viewHolder) != null && (channel = (VideoEntry) getItem(position)) != null) {
            ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
            channelViewHolder.bind(position, channel);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ItemDlnaChannelBinding binding = (ItemDlnaChannelBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_dlna_switch_channel, viewGroup, false);
        return (RecyclerView.ViewHolder) (new ChannelViewHolder(binding));
    }

    public ChannelSwitchAdapter(Context context) {
        super(context);
    }

    /**
     * These static accessors give the inner classes access to the private fields.
     */
    public static OnPositionSelectedListener getListener(ChannelSwitchAdapter adapter) {
        return adapter.listener;
    }

    public static void updateSelectedPosition(ChannelSwitchAdapter adapter, int position) {
        adapter.selectedPosition = position;
    }

    public static int getSelectedPosition(ChannelSwitchAdapter adapter) {
        return adapter.selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        // Only stores the value; rows show it after the next rebind, such as notifyDataSetChanged.
        this.selectedPosition = position;
    }
}
