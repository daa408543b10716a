/*
 * An adapter for VIP packages built on AnimatedHeaderFooterAdapter. createItemViewHolder inflates
 * a data-bound row and wraps it in VipItemVieHolder. convert then passes each package to that
 * holder, which binds it through the row's VipPayViewModel.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import com.selnofen.data.bean.VipPackageListBean

import valtalio.mobile.R

/**
 *
 * @desc VIP包ADAPTER，展示VIP包的适配器
 */
class VipAdapter(list: List<VipPackageListBean.VipPackageBean>?, private val mActivity: Activity) : AnimatedHeaderFooterAdapter<VipPackageListBean.VipPackageBean>(R.layout.item_vip_layout, list) {

    override fun convert(helper: BaseViewHolder, item: VipPackageListBean.VipPackageBean) {
        bindHolder(helper, item)
    }

    private fun bindHolder(viewHolder: BaseViewHolder?,bean:VipPackageListBean.VipPackageBean) {
        // The cast holds only for holders made by createItemViewHolder; any other BaseViewHolder
        // throws ClassCastException.
        val viewholder = viewHolder  as VipItemVieHolder
        viewholder.bind(bean)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType is passed as the layout resource to inflate, so every view type reaching here
        // must be a layout id.
        val itemVipLayoutBinding = BindingInflater.inflate(LayoutInflater.from(context), viewType, parent, false) as ListBinding
        return VipItemVieHolder(itemVipLayoutBinding)
    }

    inner class VipItemVieHolder(private var itemVipLayoutBinding: ListBinding) : BaseViewHolder(itemVipLayoutBinding.getRoot()) {

        fun bind(item: VipPackageListBean.VipPackageBean) {
            // The VipPayViewModel is created once per row and reused when the row is bound again.
            if (itemVipLayoutBinding.getViewModel() == null) {
                val payViewModel = VipPayViewModel(mActivity)
                itemVipLayoutBinding.setViewModel(payViewModel)
            }
            val payViewModel = itemVipLayoutBinding.getViewModel()
            payViewModel?.bind(item)
            // Applies the bindings immediately so the row shows the new package without waiting a
            // frame.
            itemVipLayoutBinding.executeBindings()
        }
    }
}
