/*
 * Shows a list of AdBase items as data-bound channel cards in a RecyclerView. onCreateViewHolder
 * hands off to createItemViewHolder, which inflates the card and stretches it to fill its cell.
 * onBindViewHolder looks up the item at the position and passes it to the holder's bind, which
 * feeds a ChannelItemViewModel and applies it at once. The item list and the context come from
 * BaseListAdapter.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import valtalio.mobile.R

class ChannelChildAdapter(context: Context) :
        BaseListAdapter<AdBase>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * viewType is ignored, so every row gets the same layout and holder type.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ChannelChildViewHolder {
        val viewDataBinding = DataBindingUtil.inflate<CardItemBinding2>(
                LayoutInflater.from(parent.context), R.layout.channel_child_item, parent, false)
        // The card's root is 0dp wide for the weighted rows that include it; a grid cell fills its span.
        viewDataBinding.root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        return ChannelChildViewHolder(viewDataBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only because createItemViewHolder makes every holder this adapter
        // receives.
        val viewHolder = holder as ChannelChildViewHolder

        val channel = items[position]

        viewHolder.bind(channel)
    }

    inner class ChannelChildViewHolder constructor(private val binding: CardItemBinding2) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(channel: AdBase) {
            // The item view model is created once per holder and reused
            if (binding.viewModel == null) {
                // Throws ClassCastException if the adapter was built with a Context that is not an
                // Activity.
                binding.viewModel = ChannelItemViewModel(context as Activity)
            }

            binding.viewModel?.bindItem(channel)

            // Applies the new values right away, so a recycled card does not show the previous
            // item's data for a frame.
            binding.executePendingBindings()
        }

    }

}
