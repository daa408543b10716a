/*
 * Lists channel items in a RecyclerView with one selected row and turns taps into EventBus
 * messages. Tapping a new row selects it and posts code 7340039 with its item, and the row's next
 * button posts 7340048 with its own item; both then post "to_epglist". notifySelection posts the
 * selected item under 7340048 only when it differs from the show EpgManager holds. The selection
 * is kept as an adapter position, and each change rebinds all rows so the highlight follows it.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

public class ChannelListAdapter extends BaseListAdapter<ContentItem> {
    /**
     * Adapter position of the selected row, or -1 for none; bind compares each row's position to
     * it and notifySelection uses it to index items.
     */
    private int selectedPosition = -1;

    public ChannelListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_live_menu_channel, viewGroup, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentItem item = items.get(position);
        ((ChannelViewHolder) holder).bind(item);
    }

    public void setSelectedPosition(int position) {
        if (this.selectedPosition != position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void notifySelection() {
        // Posts the switch only when a row is selected, a current show exists and the selected
        // item's content id differs from that show's id, so confirming the channel already shown
        // sends only the navigation message.
        if (selectedPosition >= 0 && EpgManager.getInstance().getCurrentShow() != null
                && items.get(selectedPosition).getContentId() != EpgManager.getInstance().getCurrentShow().showId) {
            EventBus.getDefault().post(new EventMessage(7340048, items.get(selectedPosition)));
        }
        EventBus.getDefault().post(new EventMessage("to_epglist"));
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView epgView;
        ImageView nextButton;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            epgView = (TextView) itemView.findViewById(R.id.current_epg);
            nextButton = (ImageView) itemView.findViewById(R.id.btn_next);
            itemView.setOnClickListener(v -> onItemClick(v));
            nextButton.setOnClickListener(v -> onNextClick(v));
        }

        /**
         * Re-tapping the selected row skips the selection event: with row 2 selected, tapping 2
         * posts only "to_epglist", while tapping 5 moves the highlight and first posts 7340039
         * with item 5.
         */
        private void onItemClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && selectedPosition != position) {
                setSelectedPosition(position);
                EventBus.getDefault().post(new EventMessage(7340039, items.get(selectedPosition)));
            }
            EventBus.getDefault().post(new EventMessage("to_epglist"));
        }

        private void onNextClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            EventBus.getDefault().post(new EventMessage(7340048, items.get(position)));
            EventBus.getDefault().post(new EventMessage("to_epglist"));
        }

        public void bind(ContentItem item) {
            titleView.setText(item.getTitle());
            epgView.setText(item.getRecommend());
            if (getAdapterPosition() == selectedPosition) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }

    }
}
