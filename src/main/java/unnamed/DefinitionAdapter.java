/*
 * Binds ChannelItem entries to data-bound RecyclerView rows, each backed by a DefinitionItem view
 * model. Each holder creates one DefinitionItem and reuses it across binds, passing it the row's
 * item together with the selected item that all rows share.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import valtalio.mobile.R;

public class DefinitionAdapter extends BaseListAdapter<ChannelItem> {
    private ChannelItem selectedDefinition;

    public DefinitionAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DefinitionHolder((ItemDividerBinding) BindingInflater.inflate(LayoutInflater.from(context), R.layout.item_definition, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DefinitionHolder holder = (DefinitionHolder) viewHolder;
        holder.bind(items.get(i));
    }

    class DefinitionHolder extends RecyclerView.ViewHolder {
        ItemDividerBinding binding;

        public DefinitionHolder(ItemDividerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The view model is created on the first bind only; later binds replace its pair, and
         * setDefinitions fires notifyChange.
         */
        public void bind(ChannelItem item) {
            if (binding.getItem() == null) {
                binding.setItem(new DefinitionItem(item));
            }
            binding.getItem().setDefinitions(selectedDefinition, item);
            // Applies the pending binding immediately, so a recycled row shows its new values
            // before it is drawn.
            binding.executePendingBindings();
        }
    }

    /**
     * Only stores the value; the caller must refresh the adapter before rows pick up the new
     * selection.
     */
    public void setSelectedDefinition(ChannelItem selected) {
        this.selectedDefinition = selected;
    }
}
