/*
 * Lists Epg program names with one selected row; tapping an unselected row selects it and posts
 * code 7340035 with that program. LiveChannelFragment fills it one day at a time and selects the
 * current program without posting.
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

public class ProgramListAdapter extends BaseListAdapter<Epg> {
    /**
     * -1 means none; LiveChannelFragment resets it to -1 before each day's list is set.
     */
    private int selectedPosition = -1;

    public ProgramListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_live_menu, viewGroup, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Epg item = items.get(position);
        ((ProgramViewHolder) holder).bind(item);
    }

    public void setSelectedPosition(int position) {
        if (this.selectedPosition != position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    class ProgramViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            // The item_live_menu layout is forced to a height of 50 dp here; the params exist
            // because the view was inflated against its parent.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = ScreenUtil.dpToPx(50.0F);
            itemView.setLayoutParams(params);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View v) {
            // A tap on the row already selected does nothing, so taps never post the same program
            // twice in a row.
            if (getAdapterPosition() != RecyclerView.NO_POSITION && selectedPosition != getAdapterPosition()) {
                setSelectedPosition(getAdapterPosition());
                EventBus.getDefault().post(new EventMessage(7340035, getItem(selectedPosition)));
            }
        }

        public void bind(Epg item) {
            titleView.setText(item.name);
            if (getAdapterPosition() == selectedPosition) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }
    }
}
