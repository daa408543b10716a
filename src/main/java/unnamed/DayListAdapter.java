/*
 * Shows a horizontal strip of day offsets with one selected row and reports taps over EventBus.
 * Each item is an integer offset turned into a label by getDayLabel. Tapping an unselected row
 * selects it and posts code 7340041 with its adapter position, which LiveChannelFragment converts
 * back to an offset.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

public class DayListAdapter extends BaseListAdapter<Integer> {
    /**
     * -1 means no day is selected; LiveChannelFragment sets position 3 once programs have loaded.
     */
    private int selectedPosition = -1;

    public DayListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_live_menu, viewGroup, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Integer item = items.get(position);
        ((DayViewHolder) holder).bind(item);
    }

    public void setSelectedPosition(int position) {
        if (this.selectedPosition != position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * The argument is the item value, not the adapter position: 0, 1 and 2 get the fixed labels
     * for tomorrow, today and yesterday, 3 and 4 a formatted date, and any other value an empty
     * label.
     */
    private String getDayLabel(int position) {
        String label = "";
        switch (position) {
            case 0:
                label = "明天";
                break;
            case 1:
                label = "今天";
                break;
            case 2:
                label = "昨天";
                break;
            case 3:
                label = TimeFormatUtils.formatChineseDate(position);
                break;
            case 4:
                label = TimeFormatUtils.formatChineseDate(position);
                break;
        }
        return label;
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public DayViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View v) {
            // Posts the position, not the item; with items [4, 3, 2, 1, 0], tapping position 1
            // posts 1 and the fragment loads offset 4 - 1 = 3, the same value the row shows.
            if (getAdapterPosition() != RecyclerView.NO_POSITION && selectedPosition != getAdapterPosition()) {
                setSelectedPosition(getAdapterPosition());
                EventBus.getDefault().post(new EventMessage(7340041, Integer.valueOf(selectedPosition)));
            }
        }

        public void bind(Integer item) {
            titleView.setText(getDayLabel(item));
            if (getAdapterPosition() == selectedPosition) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }
    }
}
