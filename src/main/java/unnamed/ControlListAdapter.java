/*
 * Shows ChannelItem rows through data binding and marks as selected every row whose order equals
 * the order in the stored show's detail. Each holder keeps one view model and refreshes it with
 * the item and its selected flag on every bind.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import valtalio.mobile.R;

public class ControlListAdapter extends BaseListAdapter<ChannelItem> {

    /**
     * Only stores the show; rows already on screen keep their state until rebound, and a show must
     * be set before any row binds because onBindViewHolder reads show.detail.
     */
    public void setShow(ShowChannelInfo show) {
        this.show = show;
    }

    private ShowChannelInfo show;

    public ControlListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ToggleTextBinding binding = (ToggleTextBinding) BindingInflater.inflate(inflater, R.layout.item_control_definition, parent, false);
        return new ControlViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean selected = ((ChannelItem) getItem(position)).order == show.detail.order;
        holder.itemView.setSelected(selected);
        ((ControlViewHolder) holder).bindItem(selected, getItem(position));
    }

    class ControlViewHolder extends RecyclerView.ViewHolder {
        private ToggleTextBinding binding;
        public ControlViewHolder(ToggleTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindItem(boolean checked, ChannelItem item) {
            if (binding.getViewModel() == null) {
                DefinitionSwitchViewModel viewModel = new DefinitionSwitchViewModel();
                binding.setViewModel(viewModel);
            }
            binding.getViewModel().setDefinition(checked,item);
            // Applies the new values now instead of on the next frame, so a recycled row does not
            // draw with its previous item's values.
            binding.executePendingBindings();
        }

    }

}
