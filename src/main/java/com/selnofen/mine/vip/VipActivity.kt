/*
 * Shows VIP packages in a RecyclerView, with a header bound to a status view model and a footer
 * that holds a privilege grid. onCreate binds the layout, registers with the event bus, builds the
 * views and then starts the repository loads. Results come back as EventMessage posts handled on
 * the main thread; they fill the adapter with at most six packages and size the grid from the
 * first package's content. Results from other activities, keyed by request code, trigger
 * reloadVip. vipValidity is captured from a pay event and sent with the tracking event after a
 * successful payment.
 */
package com.selnofen.mine.vip

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.GridView
import com.selnofen.base.activity.StatusActivity
import com.selnofen.data.bean.VipPackageListBean
import com.selnofen.pay.PayActivity
import valtalio.mobile.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityVipHeadViewBinding
import unnamed.DeviceUtils
import unnamed.EventBusUtil
import unnamed.EventMessage
import unnamed.EventTracker
import unnamed.MineFragment
import unnamed.PageViewModel
import unnamed.PrivilegeAdapter
import unnamed.ProgressListBinding
import unnamed.UserManager
import unnamed.VipAdapter
import unnamed.VipBannerViewModel
import unnamed.VipLoadingViewModel
import unnamed.VipPayViewModel
import unnamed.VipPrivilegeBinding
import unnamed.VipRepository
import unnamed.VipStatusViewModel

class VipActivity : StatusActivity() {
    /**
     * Holds the packages handed to the adapter (at most six) and is assigned only in
     * showVipPackages.
     */
    private lateinit var vipList: List<VipPackageListBean.VipPackageBean>
    private lateinit var listView: RecyclerView
    private lateinit var headView: View
    private lateinit var bottomView: View
    private lateinit var rootView: View
    private lateinit var vipAdapter: VipAdapter
    /**
     * Set by onEventVipPay and stays null until that event arrives; in that case the pay-success
     * tracking map carries a null u_valid.
     */
    private var vipValidity: String? = null
    /**
     * This request code is not in the companion; an OK result for it reloads VIP data.
     */
    private val requestCodeExtra = 4
    private lateinit var vipViewModel: VipLoadingViewModel
    private lateinit var vipBottomViewModel: VipBannerViewModel
    private lateinit var vipHeaderViewModel: VipStatusViewModel
    private lateinit var viewTitleViewModel: PageViewModel
    private lateinit var activityVipBinding: ProgressListBinding
    private lateinit var privilegeAdapter: PrivilegeAdapter
    private lateinit var gridView: GridView
    /**
     * Natural pixel height of one privilege item, set in initBottomView; it stays zero until then,
     * so any grid sized before that would get zero height.
     */
    private var privilegeHeight = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityVipBinding = DataBindingUtil.setContentView(this, R.layout.activity_vip)
        vipViewModel = VipLoadingViewModel()
        viewTitleViewModel = PageViewModel(this)
        activityVipBinding.setVipLoadingViewModel(vipViewModel)
        activityVipBinding.setPageViewModel(viewTitleViewModel)
        rootView = activityVipBinding.root
        // Registration comes before the repository calls so their result events reach the
        // subscriber methods, and onDestroy undoes it.
        EventBusUtil.register(this)
        initView()
        val vipRepository = VipRepository(this)
        // loadPackages always runs, while fetchVipPackages runs only for a logged-in user.
        vipRepository.loadPackages()
        if (UserManager.INSTANCE.isLoggedIn)
            vipRepository.fetchVipPackages()
        vipViewModel.setVipModel(vipRepository)
        // Content is shown at once; an error event later hides it through showContent(false).
        vipViewModel.showContent(true)
    }

    private fun initView() {
        viewTitleViewModel.setTitle("\u6211\u7684VIP\u4f1a\u5458")
        // The !! makes a missing swipe_target throw here, during onCreate.
        listView = rootView.findViewById<RecyclerView>(R.id.swipe_target)!!
        listView.layoutManager = LinearLayoutManager(this)
        // Both inflations pass listView as the parent, so listView must already be assigned.
        initHeadView()
        initBottomView()
        // The adapter starts with null data, and showVipPackages fills it once the package event
        // arrives.
        vipAdapter = VipAdapter(null, this)
        vipAdapter.addHeaderView(headView)
        vipAdapter.addFooterView(bottomView)
        listView.adapter = vipAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On pay success the activity reloads and tracks uid, u_state "0" and vipValidity; a pay
        // error only reloads, and any other pay result code does nothing.
        if (requestCode == requestCodePay) {
            if (resultCode == PayActivity.resultCodes.successCode) {
                vipViewModel.reloadVip()
                val map = HashMap<String, String?>()
                map["uid"] = UserManager.INSTANCE.id.toString()
                map["u_state"] = "0"
                map["u_valid"] = vipValidity
                EventTracker.track(this, "fun_vip", map)
            } else if (resultCode == PayActivity.resultCodes.errorCode) {
                vipViewModel.reloadVip()
            }
        } else if (requestCode == requestCodeLogin) {
            // Login and the local code 4 both reload only on RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                vipViewModel.reloadVip()
            }
        } else if (requestCode == requestCodeExtra) {
            if (resultCode == Activity.RESULT_OK) {
                vipViewModel.reloadVip()
            }
        } else if (requestCode == requestCodeVipInfo) {
            // Returning from the VIP info screen reloads whatever the result code is.
            vipViewModel.reloadVip()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    private fun initBottomView() {
        // The footer is inflated with attachToRoot false because the adapter adds it as a footer
        // itself.
        val activityVipBottomViewBinding = DataBindingUtil.inflate<VipPrivilegeBinding>(layoutInflater, R.layout.activity_vip_bottom_view, listView, false)
        vipBottomViewModel = VipBannerViewModel(this)
        activityVipBottomViewBinding.setVipBannerViewModel(vipBottomViewModel)
        bottomView = activityVipBottomViewBinding.root
        privilegeAdapter = PrivilegeAdapter(this)
        gridView = activityVipBottomViewBinding.privilegeGrid
        gridView.adapter = privilegeAdapter
        // Measure one item so the grid height can be set from the row count
        val privilegeItem = layoutInflater.inflate(R.layout.item_vip_privilege, activityVipBottomViewBinding.privilegeGrid, false)
        // Zero width and height specs mean UNSPECIFIED, so measuredHeight is the item's
        // unconstrained height.
        privilegeItem.measure(0, 0)
        privilegeHeight = privilegeItem.measuredHeight
    }

    private fun initHeadView() {
        val activityVipHeadViewBinding = DataBindingUtil.inflate<ActivityVipHeadViewBinding>(layoutInflater, R.layout.activity_vip_head_view, listView, false)
        vipHeaderViewModel = VipStatusViewModel(this)
        activityVipHeadViewBinding.setVipHeaderViewModel(vipHeaderViewModel)
        headView = activityVipHeadViewBinding.root
    }

    /**
     * EventBus matches on the erased EventMessage class, so all three subscribers receive every
     * EventMessage posted, and the tag checks do the filtering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 6)
    fun onEventGetVipList(message: EventMessage<List<VipPackageListBean.VipPackageBean>>) {
        if (message.tag == "get_vip_package_success") {
            // A list that isCollectionEmpty rejects is ignored, leaving the content shown and the
            // adapter unchanged.
            if (!DeviceUtils.isCollectionEmpty(message.data))
                showVipPackages(message.data!!)
        } else if (message.tag == "get_vip_package_error") {
            vipViewModel.showContent(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserEvent(event: EventMessage<*>) {
        val type = event.tag
        // The refresh tag updates the header, redraws the list and hides the loading indicator.
        if (type == MineFragment.getRefreshTag()) {
            refreshHeader()
            vipAdapter.notifyDataSetChanged()
            vipViewModel.loadingVisible.set(false)
        } else if (type == hideProgressAction) {
            vipViewModel.loadingVisible.set(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVipPay(eventMessage: EventMessage<String>) {
        if (eventMessage.tag == VipPayViewModel.eventName) {
            vipValidity = eventMessage.data
        }
    }

    private fun showVipPackages(list: List<VipPackageListBean.VipPackageBean>) {
        vipViewModel.showContent(true)
        refreshHeader()
        // With 8 packages only the first 6 are shown; subList is a view backed by the incoming
        // list.
        vipList = if (list.size > 6) list.subList(0, 6) else list
        vipAdapter.setData(vipList)
        // Privileges come from the first package of the full list, which the caller has already
        // checked is not empty.
        showPrivileges(list[0].content)
    }

    private fun showPrivileges(list: List<VipPackageListBean.VipPackageBean.VipContentBean>?) {
        // The grid is sized for three columns; a null list counts as zero items.
        setPrivilegeGridHeight(3, list?.size ?: 0)
        privilegeAdapter.setPrivileges(list)
    }


    private fun refreshHeader() {
        vipHeaderViewModel.refreshVipState()
    }

    private fun setPrivilegeGridHeight(col: Int, privilegeSize: Int) {
        // This is ceiling division: 7 items give 7/3 = 2 with remainder 1, so 3 rows, 6 items give
        // 2 rows, and 0 items give height 0.
        val row = if (privilegeSize % col == 0)
            privilegeSize / col
        else
            privilegeSize / col + 1
        val lp = gridView.layoutParams
        // For example, 3 rows of 120px items set the grid to 360px, so the GridView inside the
        // footer is not clipped.
        lp.height = row * privilegeHeight
        gridView.layoutParams = lp
    }

    /**
     * The request codes are matched in onActivityResult, and hideProgressAction is checked in
     * onEventUserEvent.
     */
    companion object Constants {
        val requestCodeCancel = 0
        val requestCodeSettings = 1
        val requestCodeBind = 2
        val requestCodeLogin = 9
        val requestCodePay = 10
        val requestCodeVipInfo = 11
        private val tag = "VipActivity"
        val hideProgressAction = "vip_activity_hide_progressbar"
    }
}
