/*
 * Lists RspAllStream.DataBean names with two tracked rows: the selected one is drawn in the theme
 * color, a highlighted one is drawn white, and the others are gray. Tapping an unselected row
 * selects it and posts code 7340040 with its position. Setting either index rebinds every row so
 * the colors follow.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnofen.service.response.RspAllStream;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

public class LiveMenuAdapter extends BaseListAdapter<RspAllStream.DataBean> {
    private int selectedPosition = -1;
    /**
     * Independent of selectedPosition and never changed by taps; -1 means no highlighted row.
     */
    private int highlightPosition = -1;

    public LiveMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_live_menu, viewGroup, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RspAllStream.DataBean item = items.get(position);
        ((MenuViewHolder) holder).bind(item);
    }

    public void setSelectedPosition(int position) {
        if (this.selectedPosition != position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Same change check as setSelectedPosition: an equal value skips the full rebind.
     */
    public void setHighlightPosition(int position) {
        if (this.highlightPosition != position) {
            this.highlightPosition = position;
            notifyDataSetChanged();
        }
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION && selectedPosition != getAdapterPosition()) {
                setSelectedPosition(getAdapterPosition());
                EventBus.getDefault().post(new EventMessage(7340040, Integer.valueOf(selectedPosition)));
            }
        }

        public void bind(RspAllStream.DataBean item) {
            titleView.setText(item.getName());
            // Selection is checked first, so a row that is both selected and highlighted takes the
            // theme color; with both set to 2, row 2 is theme-colored and every other row gray.
            if (getAdapterPosition() == selectedPosition) {
                titleView.setTextColor(ResourceUtil.getColorById(R.color.theme_color));
            } else if (getAdapterPosition() == highlightPosition) {
                titleView.setTextColor(ResourceUtil.getColorById(R.color.white));
            } else {
                titleView.setTextColor(ResourceUtil.getColorById(R.color.text_gray));
            }
        }

    }

}
