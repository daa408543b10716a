/*
 * Backs the "mine" screen: it holds observable fields for the user's name, tip, score, VIP state
 * and VIP expiry for layouts to bind to, opens the screen's sub-pages, and records analytics
 * events. Callers must call bindFragment first, which captures the host activity and builds the
 * title and check-in view models. They then call init, which subscribes to the event bus and
 * creates the play-history manager; refresh and the open methods rely on both calls. User data
 * reaches the fields only through applyUserInfo, which is fed either by refreshUserInfo from
 * UserManager's cache or by event-bus messages. unregisterEvents ends the subscription.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.net.Uri
import android.text.TextUtils

import com.selnofen.login.PhoneLoginActivity
import com.selnofen.mine.UserProfileActivity
import com.selnofen.mine.credit.CreditTaskCenterActivity
import com.selnofen.mine.credit.InviteFriendActivity
import com.selnofen.mine.myfavs.MyFavsActivity
import com.selnofen.mine.record.RecordActivity
import com.selnofen.mine.vip.VipActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import com.umeng.analytics.MobclickAgent

import valtalio.mobile.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineViewModel {

    lateinit var fragment: RxFragment

    lateinit  var titleViewModel: PageViewModel

    lateinit var checkInViewModel: CheckInViewModel

    lateinit var activity: Activity

    /**
     * Filled only by onEventGetPlayHistory, which replaces its whole contents each time.
     */
    private val playHistory = ObservableArrayList<ShowChannelInfo>()
    val nickname = ObservableField<String>()
    val userTip = ObservableField<String>()
    val scoreText = ObservableField<String>()


    val vip = ObservableBoolean()

    val loggedIn = ObservableBoolean(false)//默认没有登陆
    val vipExpireText = ObservableField<String>()

    private val extraText = ObservableField<String>()
    /**
     * Appended to the group-join URI in joinQqGroup.
     */
    private  val qqGroupKey = "YOUR_QQ_GROUP_KEY"

    /**
     * Created in init, so calling refresh before init throws UninitializedPropertyAccessException.
     */
    private  lateinit var mineRepository: PlayHistoryManager

    /**
     * If the fragment has no activity yet, activity, titleViewModel and checkInViewModel stay
     * uninitialized and any later use of them throws, so call this only once the fragment is
     * attached.
     */
    fun bindFragment(rxFragment: RxFragment) {
        fragment = rxFragment
        fragment.activity?.apply {
            activity = this
            titleViewModel = PageViewModel(activity)
            checkInViewModel = CheckInViewModel(fragment,activity)
        }
    }

    fun init() {
        registerEvents()
        initTitle()
        mineRepository= PlayHistoryManager()
        // Requests six entries; playHistory is not set from this call but from
        // onEventGetPlayHistory.
        mineRepository.loadPlayHistory(6,false)
    }

    private fun initTitle() {
        titleViewModel.setTitle(ResourceUtil.getStringById(R.string.mine_title))
        titleViewModel.setVisible(false)
    }

    fun refresh() {
        refreshUserInfo()
        mineRepository.loadPlayHistory(6, false)
    }

    fun openUserProfile() {
        if (UserManager.INSTANCE.isLoggedIn()) {
            val intent = Intent(activity, UserProfileActivity::class.java)
            // Request code 1 sends the result to the fragment's onActivityResult.
            fragment.startActivityForResult(intent, 1)
        } else {
            startLogin()
        }
        // Tracked on both branches, whether the profile page or the login page opens.
        EventTracker.trackEvent(activity,"con_login",null)
    }

    private fun startLogin(){
        PhoneLoginActivity.start(activity,0)
    }

    fun openVip() {
        val eventMap = HashMap<String, String>()
        eventMap.put("position", "8")
        EventTracker.trackEvent(activity, "fun_tovip", eventMap)
        val intent = Intent()
        intent.setClass(activity, VipActivity::class.java)
        fragment.startActivityForResult(intent, 1)
    }


    fun openDownloads() {
        val intent = Intent()
        // Opened by a class-name string, so a renamed activity still compiles but fails at runtime
        // with ActivityNotFoundException.
        intent.setClassName(activity, "com.selnofen.mine.download.DownloadListActivity")
        fragment.startActivity(intent)
        EventTracker.trackEvent(activity, "con_mydownloads", null)

    }

    fun openRecord() {
        val intent = Intent()
        intent.setClass(activity, RecordActivity::class.java)
        fragment.startActivity(intent)
        EventTracker.trackEvent(activity, "fun_lastview",null)
        MobclickAgent.onEvent(activity,"click_last_play")
    }


    fun openFavorites() {
        val intent = Intent()
        intent.setClass(activity, MyFavsActivity::class.java)
        fragment.startActivity(intent)
        EventTracker.trackEvent(activity,"con_myfavorite",null)
        MobclickAgent.onEvent(activity,"con_myfavorite")
    }

    fun openReserves() {
        val intent = Intent()
        intent.setClassName(activity, "com.selnofen.mine.reserves.MyReservesActivity")
        fragment.startActivity(intent)
        EventTracker.trackEvent(activity,"con_myreserve",null)
        MobclickAgent.onEvent(activity,"con_myreserve")
    }

    //设置
    fun openSettings() {
        val intent = Intent()
        intent.setClassName(activity, "com.selnofen.mine.setting.SettingActivity")
        fragment.startActivity(intent)
        EventTracker.trackEvent(activity, "con_setting",null)
    }

    fun openShare() {
        MarkHelper.show(activity,null)
    }

    fun joinQqGroup() {
        val intent = Intent()
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqGroupKey)
        // NEW_TASK lets the external app start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // startActivity throws when no installed app handles this URI, and the catch turns that
        // into a toast.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            //未安装手Q或安装的版本不支持
            ToastUtils.showToast("无法加入官方QQ群，您还没有安装QQ客户端")
        }
    }

    fun openAppCenter(){
        FeedbackLauncher.openFeedback(activity)
    }

    /**
     * All four subscribers take EventMessage, and generics are erased, so EventBus hands every
     * EventMessage to each of them; only the tag checks filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCheckIn(message: EventMessage<*>) {
        if (TextUtils.equals(message.tag, CheckInViewModel.checkInLoginTag)) {
            startLogin()
        }
    }

    /**
     * Priority 6 runs this before onEventGetPlayHistory (priority 4) for the same message, and the
     * handlers without a priority (default 0) run after both.
     */
    @Subscribe(priority = 6,threadMode = ThreadMode.MAIN)
    fun onEventRefresh(message: EventMessage<UserInfo2>) {
        if (DeviceUtils.isNull (message) || MineFragment.getRefreshTag() != message.tag) {
            return
        }
        val data = message.data
        // A message that carries data is applied as is, and one without data falls back to the
        // cached values.
        if(null!=data){
            applyUserInfo(data)
        }else{
            refreshUserInfo()
        }
    }

    @Subscribe(priority = 4,threadMode = ThreadMode.MAIN)
    fun onEventGetPlayHistory(message: EventMessage<List<ShowChannelInfo>>) {
        if (!DeviceUtils.isNull(message) && "get_play_history_six" == message.tag) {
            val data = message.data
            // Cleared before adding, so the list never mixes old and new history.
            playHistory.clear()
            playHistory.addAll(data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventDeviceScore(message: EventMessage<*>) {
        if (TextUtils.equals(message.tag, "device_score_query_success")) {
            refreshUserInfo()
        }
    }

    /**
     * Builds a UserInfo2 from UserManager's cached nickname, avatar, credit and inGold, and leaves
     * the login-only fields to applyUserInfo.
     */
    fun refreshUserInfo(){
        val userInfo = UserInfo2()
        userInfo.nickname = UserManager.INSTANCE.getNickname()
        userInfo.avatar = UserManager.INSTANCE.getAvatar()
        userInfo.credit = UserManager.INSTANCE.getCredit()
        userInfo.inGold = UserManager.INSTANCE.getInGold()
        applyUserInfo(userInfo)
    }
    /**
     * The logged-in decision comes from UserManager, not from data. When logged in, the status,
     * check-in, VIP and id fields on data are overwritten from UserManager, the observable fields
     * are set, and check-in info goes to checkInViewModel before the expiry text is updated.
     */
    private fun applyUserInfo(data:UserInfo2) {
        if(UserManager.INSTANCE.isLoggedIn()){//先看是否登陆
            //登陆时从数据缓存获取信息
            data.status = UserManager.INSTANCE.getStatus()
            data.lastCheckinDate = UserManager.INSTANCE.getLastCheckinDate()
            data.lastCheckin = UserManager.INSTANCE.getLastCheckin()
            data.vipStatus = UserManager.INSTANCE.getVipStatus()
            data.id = UserManager.INSTANCE.getId()
            //login
            nickname.set(data.avatar)
            userTip.set(data.nickname)
            scoreText.set("" + data.credit)
            loggedIn.set(true)

            // Must be set before updateVipExpire below, which reads vip.get().
            vip.set(UserManager.INSTANCE.isVipLoggedIn())


            val adSlotConfig = AdSlotConfig()
            //checkin
            adSlotConfig.viewId = data.status
            adSlotConfig.title = data.lastCheckinDate
            adSlotConfig.count = data.lastCheckin
            adSlotConfig.index = data.vipStatus
            //check bind
            checkInViewModel.bindCheckInInfo(adSlotConfig)
            updateVipExpire(UserManager.INSTANCE.getOutGold())
        }else{//没有登陆，仅仅看有没有信息提示
            loggedIn.set(false)
            userTip.set("请登录")
            nickname.set("")
            vip.set(false)
        }
        // A non-empty token on data is shown as a toast in both branches.
        val token = data.token
        if (!TextUtils.isEmpty(token)) {
            ToastUtils.showToast(token)
        }
    }

    private fun registerEvents() {
        EventBusUtil.register(this)
        IntentFilter().addAction(MineFragment.getRefreshAction())
    }

    fun unregisterEvents() {
        EventBusUtil.unregister(this)
    }

    fun openMyDevice() {
        // The device page opens without login when DeviceManager reports any connection.
        if(UserManager.INSTANCE.isLoggedIn() || DeviceManager.getInstance().hasAnyConnection()){
            val intent = Intent()
            intent.setClassName(activity, "com.selnofen.mine.mydevice.MyDeviceActivity")
            activity!!.startActivity(intent)
        }else{
            startLogin()
        }
    }


    fun openCreditTask() {
        MobclickAgent.onEvent(activity,"cool_tv_mobile_credit_task")
        if (UserManager.INSTANCE.isLoggedIn()) {
            val intent = Intent()
            intent.setClass(activity, CreditTaskCenterActivity::class.java)
            activity!!.startActivity(intent)
        } else {
            startLogin()
        }
    }

    fun openInvite(){
        MobclickAgent.onEvent(activity,"cool_tv_mobile_invite")
        if(UserManager.INSTANCE.isLoggedIn()){
            val intent = Intent()
            intent.setClass(activity,InviteFriendActivity::class.java)
            // Unlike openUserProfile and openVip, the result goes to the activity's
            // onActivityResult, not the fragment's.
            activity.startActivityForResult(intent, 1)
        }else{
            startLogin()
        }
    }


    /**
     * Shows an expiry only when vip is already true and date has at least 10 characters. For
     * example, a 19-character value keeps characters 0 to 9, while null, an empty string or a
     * 9-character value clears the text.
     */
    private fun updateVipExpire(date: String?) {
        val length = date?.length ?:0
        if (vip.get() && !TextUtils.isEmpty(date) && length >= 10) {
            vipExpireText.set("VIP有效期：" + date?.substring(0, 10))
        } else {
            vipExpireText.set(null)
        }
    }

}
