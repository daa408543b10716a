/*
 * Shows the VIP screen: a header with the current user's login and VIP state, and a tabbed pager
 * built from the serialized "PAGE" argument. onCreateView inflates and wires the views, fills the
 * pager, then draws the header from UserManager. The header is redrawn on resume, after the VIP
 * activity returns and on matching refresh events. EventBus handlers are registered only between
 * onStart and onStop. Tab-switch events select a pager page by name.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.selnofen.customview.PagerSlidingTabStrip
import com.selnofen.login.PhoneLoginActivity
import com.selnofen.mine.credit.InviteFriendActivity
import com.selnofen.mine.vip.VipActivity
import com.selnofen.service.response.RspConfig
import com.umeng.analytics.MobclickAgent

import valtalio.mobile.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipFragment : Fragment() {

    private val logTag = "VipFragment"
    private lateinit var progressBar: ProgressBar
    private lateinit var rootView: View
    private lateinit var viewPager: ViewPager
    private lateinit var rlVipLogin: RelativeLayout
    private lateinit var ivAvatar: SimpleDraweeView
    private lateinit var vipIcon: ImageView
    private lateinit var tvVipLogin: TextView
    private lateinit var btnBuyVip: Button
    private lateinit var vipTitle: View
    private lateinit var pstVipLine: View
    private lateinit var pagerAdapter: HomePagerAdapter
    private lateinit var pstsVip: PagerSlidingTabStrip
    private lateinit var noDataView: View
    private lateinit var btnInviteFriend: View

    /**
     * One listener serves the three clickable header views and dispatches on the view id.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.btn_buy_vip -> {
                val properties = HashMap<String, String>()
                properties.put("position", "4")
                EventTracker.trackEvent(activity, "fun_tovip", properties)
                val vipIntent = Intent()
                vipIntent.setClass(activity!!, VipActivity::class.java)
                // Request code 1 is matched in onActivityResult, so the header is redrawn when the
                // VIP activity returns.
                startActivityForResult(vipIntent, 1)
            }

            R.id.btn_invite_vip -> {
                MobclickAgent.onEvent(activity, "cool_tv_mobile_vip_jump_invite")
                val intent = Intent()
                intent.setClass(activity!!, InviteFriendActivity::class.java)
                startActivity(intent)
            }

            R.id.rl_vip_login -> {
                // Tapping the header does nothing once the user is logged in.
                if (!UserManager.INSTANCE.isLoggedIn) {
                    activity?.let {
                        MobclickAgent.onEvent(it, "cool_tv_mobile_vip_click_login")
                        PhoneLoginActivity.start(it, 0)
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtil2.info(logTag, "[onAttach]")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil2.info(logTag, "[onCreateView]")
        rootView = inflater.inflate(R.layout.fragment_vip, null)
        initViews(rootView)
        // Views must be bound by initViews first, because loadPages and refreshUserInfo write to
        // the lateinit fields it sets.
        loadPages()
        // Posts this fragment's tag wrapped in a TextWrapper to the default EventBus.
        EventBus.getDefault().post(TextWrapper(tag))
        refreshUserInfo()
        return rootView
    }

    private fun initViews(view: View) {
        initTitleBar(view)

        viewPager = view.findViewById<View>(R.id.vp_vip) as ViewPager
        pagerAdapter = HomePagerAdapter(childFragmentManager)
        pagerAdapter.setTabType("vip")
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(VipPageChangeListener())
        pstsVip = view.findViewById<View>(R.id.psts_vip) as PagerSlidingTabStrip
        pstsVip.setIndicatorColor(resources.getColor(R.color.theme_color))
        pstsVip.setIndicatorHeight(5)
        pstsVip.setAllCaps(false)
        pstsVip.setDividerColor(android.graphics.Color.TRANSPARENT)
        pstsVip.setTypeface(null, Typeface.NORMAL)
        pstsVip.setTextColor(resources.getColor(R.color.home_top_tab_text_color))
        pstsVip.setTextSize(ScreenUtil.sp2px(activity, 14f))
        pstsVip.setSelectedTextColor(resources.getColor(R.color.theme_color))
        pstsVip.setUnderlineColor(android.graphics.Color.TRANSPARENT)
        pstsVip.setShouldExpand(true)
        pstsVip.setTabPaddingLeftRight(0)

        progressBar = view.findViewById<View>(R.id.progressBar_vip) as ProgressBar
        progressBar.setIndeterminateDrawable(resources.getDrawable(R.drawable.progress))
        noDataView = view.findViewById<View>(R.id.layout_no_data)!!
        // Tapping the empty view hides it, shows the progress bar and rebuilds the pages from the
        // fragment arguments.
        noDataView.setOnClickListener(View.OnClickListener {
            noDataView.visibility = View.GONE
            setProgressVisible(true)
            loadPages()
        })

        rlVipLogin = view.findViewById<View>(R.id.rl_vip_login) as RelativeLayout;
        ivAvatar = view.findViewById<View>(R.id.iv_avatar) as SimpleDraweeView;
        vipIcon = view.findViewById<View>(R.id.vip_icon) as ImageView
        tvVipLogin = view.findViewById<View>(R.id.tv_vip_login) as TextView;
        btnBuyVip = view.findViewById<View>(R.id.btn_buy_vip) as Button;
        btnInviteFriend = view.findViewById<View>(R.id.btn_invite_vip)!!

        rlVipLogin.setOnClickListener(clickListener)
        btnBuyVip.setOnClickListener(clickListener)
        btnInviteFriend.setOnClickListener(clickListener)

        pstVipLine = view.findViewById<View>(R.id.psts_vip_line)!!
    }

    override fun onResume() {
        // Hides a progress bar still showing from a retry before the header is redrawn.
        if (progressBar.visibility == View.VISIBLE)
            progressBar.visibility = View.GONE
        super.onResume()
        LogUtil2.info(logTag, "[onResume]")
        refreshUserInfo()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so the @Subscribe handlers receive
        // events only while the fragment is started.
        EventBusUtil.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusUtil.unregister(this)
    }

    private fun setProgressVisible(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun loadPages() {
        val arg = arguments
        if (arg == null) {
            showNoData()
        } else {
            // A missing "PAGE" entry gives null here and leads to the empty view.
            var pagesBean: RspConfig.DataBean.PagesBean? = arg.getSerializable("PAGE") as RspConfig.DataBean.PagesBean?
            if (pagesBean == null || DeviceUtils.isCollectionEmpty(pagesBean.pages)) {
                showNoData()
                // A count of 0 leaves the tab strip visible, because updateTabVisibility treats
                // every count other than 1 the same way.
                updateTabVisibility(0)
            } else {
                LogUtil2.info(logTag, "[showLiveChannel]")
                updateTabVisibility(pagesBean.pages.size)
                setProgressVisible(false)
                // The tabs are set and the adapter notified before the strip is linked, so the
                // strip builds its tabs from the new pages.
                pagerAdapter.tabs = (PageItem.fromList(pagesBean.pages))
                pagerAdapter.notifyDataSetChanged()
                if (!DeviceUtils.isNull(pstsVip)) {
                    pstsVip.setViewPager(viewPager)
                }
            }
        }
    }

    private fun showNoData() {
        LogUtil2.info(logTag, "[onNoLiveChannel]")
        setProgressVisible(false)
        noDataView.visibility = View.VISIBLE
    }

    /**
     * Its priority of 4 is higher than the tab-switch handler's 1, so EventBus hands each
     * EventMessage to this method first. Both methods receive every EventMessage and filter by
     * tag.
     */
    @Subscribe(priority = 4, threadMode = ThreadMode.MAIN)
    fun onEventrefresh(message: EventMessage<String>) {
        LogUtil2.debug(logTag, "refresh")
        // Only a message whose tag equals MineFragment's refresh tag redraws the header.
        if (!DeviceUtils.isNull(message) && MineFragment.getRefreshTag() == message.tag) {
            refreshUserInfo()
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEventSwitchTab(msg: EventMessage<String>) {
        if ("switch_tab" == msg.tag) {
            var tabName = msg.data
            LogUtil2.error(logTag, "[onSwitchTab] ${tabName}")
            // Empty or null tab names are ignored, as is the event when the adapter has no tabs
            // yet.
            if (tabName.isNullOrEmpty()) return
            var pageList = pagerAdapter.tabs ?: return
            // forEachIndexed is inline, so the return inside the lambda leaves the whole method.
            // The first page whose name matches is selected and later duplicates are ignored.
            pageList.forEachIndexed { index, pageItem ->
                if (tabName == pageItem.name) {
                    viewPager.currentItem = index;
                    return
                }
            }
        };
    }

    private fun refreshUserInfo() {
        // Copies the current UserManager values into a UserInfo2 snapshot, which updateUserView
        // then draws.
        var userInfo = UserInfo2()
        userInfo.nickname = UserManager.INSTANCE.nickname
        userInfo.avatar = UserManager.INSTANCE.avatar
        userInfo.credit = UserManager.INSTANCE.credit
        userInfo.inGold = UserManager.INSTANCE.inGold
        updateUserView(userInfo)
    }

    private fun updateUserView(userInfo: UserInfo2) {
        if (UserManager.INSTANCE.isLoggedIn) {
            // With no avatar URL the previously shown image stays in place.
            if (!userInfo.avatar.isNullOrEmpty()) {
                ivAvatar.setImageURI(userInfo.avatar)
            }
            btnInviteFriend.visibility = View.VISIBLE
            tvVipLogin.setText(userInfo.nickname)
            vipIcon.visibility = View.GONE
            // The VIP badge is shown only when inGold equals
            // VipActivity.Constants.requestCodeBind. Any other value hides it and sets the other
            // badge drawable.
            if (userInfo.inGold == VipActivity.Constants.requestCodeBind) {
                vipIcon.visibility = View.VISIBLE
                vipIcon.setBackgroundResource(R.drawable.vip_icon_yes)
            } else {
                vipIcon.visibility = View.GONE
                vipIcon.setBackgroundResource(R.drawable.vip_icon_no)
            }
        } else {
            // The logged-out state resets the avatar image and background to the default and hides
            // both the invite button and the VIP badge.
            tvVipLogin.setText(R.string.click_to_login)
            ivAvatar.setImageResource(R.drawable.default_avatar)
            ivAvatar.setBackgroundResource(R.drawable.default_avatar)
            vipIcon.visibility = View.GONE
            btnInviteFriend.visibility = View.GONE
            vipIcon.visibility = View.GONE
        }
    }

    /**
     * Handles a plain String event as a tab name directly, with no tag check, and selects the
     * first page with that name.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEventSwitchTab(tabName: String) {
        var pageList = pagerAdapter.tabs ?: return
        pageList.forEachIndexed { index, pageItem ->
            if (tabName == pageItem.name) {
                viewPager.currentItem = index;
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) refreshUserInfo()
    }

    private fun initTitleBar(view: View) {
        vipTitle = view.findViewById<View>(R.id.vip_title)!!
        // The plain title starts hidden. updateTabVisibility later shows it only when there is
        // exactly one page.
        vipTitle.visibility = View.GONE
        (view.findViewById<View>(R.id.title) as TextView).setText(getString(R.string.vip_fragment_title))
        (view.findViewById<View>(R.id.btn_back) as RelativeLayout).visibility = View.GONE
    }

    /** With a single page the plain title is shown instead of the tab strip. */
    private fun updateTabVisibility(i: Int) {
        // For example, one page shows the title and hides the strip and its underline. Zero or
        // three pages show the strip and underline instead.
        when (i) {
            1 -> {
                vipTitle.visibility = View.VISIBLE
                pstsVip.visibility = View.GONE
                pstVipLine.visibility = View.GONE
            }
            else -> {
                vipTitle.visibility = View.GONE
                pstsVip.visibility = View.VISIBLE
                pstVipLine.visibility = View.VISIBLE
            }
        }
    }

    class VipPageChangeListener() : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {

        }
    }
}
