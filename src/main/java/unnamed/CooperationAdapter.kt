/*
 * Shows RspCooperation.DataBean entries as data-bound rows, following the same create, cast and
 * bind flow as the channel adapter. Each holder keeps one CooperationItemViewModel and passes each
 * new entry to it through setCooperation. No executePendingBindings call is made, so changes show
 * up on the binding's next scheduled pass.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.selnofen.service.response.RspCooperation
import valtalio.mobile.R

class CooperationAdapter(context: Context) :
        BaseListAdapter<RspCooperation.DataBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): CooperationViewHolder {
        val viewDataBinding = DataBindingUtil.inflate<ArrowItemBinding>(
                LayoutInflater.from(parent.context), R.layout.cooperation_item_layout, parent, false)

        return CooperationViewHolder(viewDataBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CooperationViewHolder

        val cp = items[position]

        viewHolder.bind(cp)
    }

    inner class CooperationViewHolder constructor(private val binding: ArrowItemBinding) :
            RecyclerView.ViewHolder(binding.itemRoot) {

        fun bind(cp: RspCooperation.DataBean) {
            // The item view model is created once per holder and reused
            if (binding.viewModel == null) {
                // The adapter's context must be an Activity, or this cast throws.
                binding.viewModel = CooperationItemViewModel(context as Activity)
            }

            binding.viewModel?.setCooperation(cp)
        }

    }

}
