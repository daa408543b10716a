/*
 * A ListView adapter that shows VIP privilege entries, one data-bound row per entry. setPrivileges
 * swaps in a new list and tells the view to redraw. getView reuses recycled rows through a holder
 * kept in each row's tag, and that holder pushes each entry into the row's own
 * VipProductViewModel.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.selnofen.data.bean.VipPackageListBean

import valtalio.mobile.R

class PrivilegeAdapter(private val mActivity: Activity) : BaseAdapter() {

    /**
     * Null is allowed and yields zero rows.
     */
    private var privileges: List<VipPackageListBean.VipPackageBean.VipContentBean>? = null
    fun setPrivileges(privileges: List<VipPackageListBean.VipPackageBean.VipContentBean>?) {
        this.privileges = privileges
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return if (privileges != null) privileges!!.size else 0
    }

    override fun getItem(i: Int): Any? {
        return if (privileges != null) privileges!![i] else null
    }

    /**
     * Every row reports id 0.
     */
    override fun getItemId(i: Int): Long {
        return 0
    }

    override fun getView(i: Int, view: View?, parent: ViewGroup): View {
        var holder: ItemVipPrivilegeViewHolder? = null
        var inConvertView = view

        if (inConvertView == null) {
            val itemVipPrivilegeBinding = BindingInflater.inflate(LayoutInflater.from(parent.context), R.layout.item_vip_privilege, parent, false) as ItemVipPrivilegeBinding
            holder = ItemVipPrivilegeViewHolder(itemVipPrivilegeBinding)
            itemVipPrivilegeBinding.getRoot().setTag(holder)
            inConvertView = itemVipPrivilegeBinding.getRoot()
        } else {
            // A recycled view was built by the branch above, so its tag holds the holder.
            holder = inConvertView!!.getTag() as ItemVipPrivilegeViewHolder
        }

        holder!!.bind(getItem(i) as VipPackageListBean.VipPackageBean.VipContentBean)
        return inConvertView!!
    }

    inner class ItemVipPrivilegeViewHolder(private var mItemVipPrivilegeBinding: ItemVipPrivilegeBinding) {

        fun bind(item: VipPackageListBean.VipPackageBean.VipContentBean) {
            // The view model is created once per row binding and reused when the row is recycled;
            // only its content changes.
            if (mItemVipPrivilegeBinding.getViewModel() == null) {
                val viewModel = VipProductViewModel(mActivity)
                mItemVipPrivilegeBinding.setViewModel(viewModel)
            }
            val viewModel = mItemVipPrivilegeBinding.getViewModel()
            viewModel?.content = item
            // executeBindings applies the new content at once instead of on the next frame, so a
            // recycled row does not briefly show the previous entry.
            mItemVipPrivilegeBinding.executeBindings()
        }
    }
}
