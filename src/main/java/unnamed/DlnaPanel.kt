/*
 * Builds and drives a full-screen casting overlay that plays the current channel on a UPnP
 * renderer chosen by the user. Construction inflates the portrait and landscape layouts and binds
 * the UPnP and system services, whose instances are kept in the SystemManager singleton. Picking a
 * device in the popup, which a background search task fills, stores the device and restarts the
 * cast. DlnaChannelController then returns a URL, and playUrl sends it with DIDL metadata through
 * RemotePlayer. A main-thread handler polls the playback position and switches the overlay to its
 * failure state when playback stalls or an error reply arrives; destroy undoes the bindings, the
 * polling and the search.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.MediaController
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import valtalio.mobile.R

import com.lehoolive.dlna.service.BeyondUpnpService
import com.lehoolive.dlna.service.SystemService
import com.selnofen.SelnoFenTvApplication
import com.selnofen.play.dlna.DLNAService
import com.selnofen.webview.WebViewActivity
import com.umeng.analytics.MobclickAgent

import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.support.contentdirectory.DIDLParser
import org.fourthline.cling.support.model.DIDLContent
import org.fourthline.cling.support.model.PositionInfo
import org.fourthline.cling.support.model.Res
import org.fourthline.cling.support.model.item.Item
import org.fourthline.cling.support.model.item.VideoItem
import org.greenrobot.eventbus.EventBus

/**
 * Also acts as the MediaPlayerControl for a MediaController, turning play, pause and seek into
 * RemotePlayer calls and reporting the polled position in milliseconds.
 */
class DlnaPanel(private val activity: Activity) : View.OnClickListener, MediaController.MediaPlayerControl {

    companion object {
        /**
         * Internal, so SystemServiceConnection logs under the same tag.
         */
        internal const val TAG = "DLNAPanel"
        /**
         * Number of rounds in DeviceSearchTask. Each round is followed by a 3 s sleep, so an
         * uncancelled search lasts about 10 × 3 s = 30 s plus the time the searches take.
         */
        internal const val SEARCH_LIMIT = 10
    }

    /**
     * Supplies the string put into the "content" extra when DLNAService starts; with no source
     * set, the extra is null.
     */
    interface ContentSource {
        fun getContent(): String
    }

    /**
     * refreshLayout replays this after a rotation. show, the prev button and the landscape switch
     * hint reset it to false.
     */
    private var pendingShow = false  // last state passed to updateView
    /**
     * Assigned by initViews during construction, so it is set before any public method can run.
     */
    lateinit var rootView: View

    /**
     * Holds the result of bindService, so destroy unbinds only a connection that was actually
     * bound.
     */
    private var serviceBound: Boolean = false      // BeyondUpnpService bound
    private var systemServiceBound: Boolean = false

    // search
    private var searchTask: DeviceSearchTask? = null
    /**
     * Created lazily by the first showDevicePopup and reused after that.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Content view of the popup; updateSearchState looks up its progress and state views here, and
     * dismissPopupIfShown checks whether it is on screen.
     */
    private var popupRoot: View? = null
    /**
     * Backs the device ListView; each search round replaces its whole contents.
     */
    private var deviceAdapter: DeviceListAdapter? = null
    /**
     * Counts search rounds. It is reset on the UI thread by startDeviceSearch and again on the
     * worker thread at the start of doInBackground.
     */
    private var searchCount: Int = 0

    // state
    private var panelShown = false
    /**
     * Reported through isPlaying; playUrl and start set it, while pause and stopPlayback clear it.
     */
    private var playing = false
    /**
     * Number of consecutive position replies whose elapsed time was 0; a nonzero reply or
     * startPositionPolling puts it back to 0.
     */
    private var retryCount = 0

    /**
     * Told true by show and by a UPnP service connection, and false by hide.
     */
    var stateListener: StateListener? = null

    private lateinit var projectDeviceView: TextView
    private lateinit var portraitExitView: TextView
    private lateinit var portraitRetryView: TextView
    private lateinit var portraitAssistantView: TextView
    private lateinit var backButton: ImageButton

    /**
     * 竖屏投屏正在连接
     */
    private lateinit var portraitStateContainer: View

    private lateinit var portraitStateImage: ImageView

    /**
     * 投屏状态布局中的文字提示
     */
    private lateinit var portraitStateTip: TextView

    /**
     * 竖屏播放容器
     */
    private lateinit var portraitContainer: View

    /**
     * 竖屏播放视图容器
     */
    private lateinit var portraitControlContainer: View

    private lateinit var portraitControlTip: TextView

    private lateinit var portraitPrevChannelView: View
    private lateinit var portraitNextChannelView: View
    private lateinit var portraitButtonContainer: LinearLayout
    private lateinit var epgNameView: TextView
    /**
     * Last elapsed time from the renderer, in seconds; getCurrentPosition multiplies it by 1000.
     */
    private var elapsedSeconds: Int = 0
    /**
     * Last track duration from the renderer, in seconds; getDuration multiplies it by 1000.
     */
    private var durationSeconds: Int = 0
    private var contentSource: ContentSource? = null
    private var displayMode = 1

    /**
     * 横屏播放容器
     */
    private lateinit var landscapeContainer: View
    private lateinit var landscapeStateTip: TextView
    private lateinit var landscapeExitView: View
    private lateinit var landscapeRetryView: View
    private lateinit var landscapeAssistantView: View
    private lateinit var landscapeChannelList: View
    private lateinit var landscapeStateContainer: View
    private lateinit var landscapeStateImage: ImageView
    private lateinit var landscapeRecyclerView: RecyclerView
    private lateinit var landscapeSwitchChannelTip: TextView
    /**
     * Shown only in the portrait layout.
     */
    private lateinit var tipsView: View

    private val contentType = "video"
    /**
     * Receives this panel, provides the adapter for the landscape channel list and reports each
     * URL to play through the listener set in init.
     */
    private val channelAdapter = DlnaChannelController(activity, this)

    // UPnP + system
    private val initRunnable = object : Runnable {
        override fun run() {
            bindServices()
        }
    }

    /**
     * Publishes the bound UPnP service to SystemManager, where the device search, bindServices and
     * destroy read or clear it.
     */
    private val beyondConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Log.i(TAG, "onServiceConnected UpnpService")
            // The binder must be a BeyondUpnpService.UpnpBinder; any other binder makes this cast
            // throw ClassCastException.
            val upnpService = (service as BeyondUpnpService.UpnpBinder).service
            (SystemManager.getInstance()).upnpService = upnpService
            stateListener?.onStateChange(true)
        }

        override fun onServiceDisconnected(className: ComponentName) {
            Log.i(TAG, "onServiceDisconnected UpnpService")
            // Clearing the reference makes the next bindServices run bind again.
            SystemManager.getInstance().upnpService = null
        }
    }

    private val systemConnection = SystemServiceConnection()

    // progress polling

    private val positionRunnable = object : Runnable {
        override fun run() {
            Log.i(TAG, "mGetPositionRunnable run")
            RemotePlayer.queryPosition(positionHandler)
            positionHandler.postDelayed(this, 900)
        }
    }

    /**
     * Runs on the main looper. It receives RemotePlayer replies and also carries positionRunnable
     * and initRunnable, so clearing all its callbacks stops both loops.
     */
    private val positionHandler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Reply code 165 carries a PositionInfo in msg.obj.
                165 -> {
                    val info = msg.obj as PositionInfo
                    val relTime = info.relTime
                    val trackDuration = info.trackDuration
                    try {
                        // If the renderer's time string cannot be parsed, the catch leaves the
                        // previous value in place.
                        elapsedSeconds = info.trackElapsedSeconds.toInt()
                    } catch (ex: IllegalArgumentException) {
                        Log.e(TAG, "getTrackElapsedSeconds() e = " + ex.message)
                    }
                    try {
                        durationSeconds = info.trackDurationSeconds.toInt()
                    } catch (ex: IllegalArgumentException) {
                        Log.e(TAG, "getTrackDurationSeconds() e = " + ex.message)
                    }
                    Log.d(TAG, "elapsedSeconds:$elapsedSeconds relTime $relTime")
                    Log.d(TAG, "durationSeconds:$durationSeconds trackDuration $trackDuration")
                    // Stall detection: the 16th zero reply in a row makes retryCount 16 > 15, so
                    // handleError runs after roughly 16 × 0.9 s ≈ 14 s. Polling continues, so each
                    // later zero reply calls handleError again until a nonzero reply resets the
                    // count.
                    if (elapsedSeconds == 0) {
                        if (++retryCount > 15) {
                            handleError()
                        }
                    } else {
                        retryCount = 0
                    }
                }
                // Reply code 169 switches straight to the failure view, with no retry count.
                169 -> {
                    handleError()
                }
            }
        }
    }

    val isPanelShown: Boolean
        get() = panelShown

    val videoName: String
        get() = try {
            // Any exception, including a null name hitting the !!, makes this return an empty
            // string.
            ChannelManager.getInstance().currentMedia.videoName!!
        } catch (e: Exception) {
            ""
        }

    /**
     * The URL listener is attached before the views and services are set up. An empty URL shows
     * the failure view and a toast, and any other URL is cast with playUrl.
     */
    init {
        channelAdapter.setListener(object : DlnaChannelController.PlayUrlListener {
            override fun onUrlReady(playUrl: String) {
                if (TextUtils.isEmpty(playUrl)) {
                    updateView(false)
                    Toast.makeText(activity, "播放地址错误", Toast.LENGTH_SHORT).show()
                } else {
                    playUrl(playUrl)
                }
            }
        })
        initViews()
        bindServices()
    }

    /**
     * Looks up every child view with !!, so a layout missing one of these ids throws
     * NullPointerException during construction.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initViews() {
        // Inflated without a parent. Layout params are assigned in show when the panel is shown.
        rootView = LayoutInflater.from(activity).inflate(R.layout.dlna_panel, null)
        // Consumes every touch on the overlay so taps never reach the screen beneath it.
        rootView.setOnTouchListener(ConsumeTouchListener)
        // 竖屏退出视图
        portraitExitView = rootView.findViewById<TextView>(R.id.project_portrait_exit)!!
        portraitExitView.setOnClickListener(this)

        // 设备信息按钮
        projectDeviceView = rootView.findViewById<TextView>(R.id.project_device)!!
        projectDeviceView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity, "click_change_device")
                showDevicePopup()
            }
        })
        // tips 视图
        tipsView = rootView.findViewById<View>(R.id.tips)!!

        // EPG名称显示视图
        epgNameView = rootView.findViewById<TextView>(R.id.project_epg_name)!!
        // 按钮容器视图
        portraitButtonContainer = rootView.findViewById<LinearLayout>(R.id.project_portrait_btn_container)!!

        // 竖屏重试按钮
        portraitRetryView = rootView.findViewById<TextView>(R.id.project_portrait_retry)!!
        portraitRetryView.setOnClickListener(this)

        // 竖屏手机助手视图
        portraitAssistantView = rootView.findViewById<TextView>(R.id.project_portrait_assistant)!!
        portraitAssistantView.setOnClickListener(this)

        // 返回按钮视图
        backButton = rootView.findViewById<ImageButton>(R.id.project_back)!!
        backButton.setOnClickListener(this)

        // 竖屏投屏正在连接
        portraitStateContainer = rootView.findViewById<View>(R.id.project_portrait_state)!!

        // 投屏状态布局中图
        portraitStateImage = rootView.findViewById<ImageView>(R.id.project_portrait_state_img)!!

        // 投屏状态布局中的文字提示
        portraitStateTip = rootView.findViewById<TextView>(R.id.project_portrait_state_tip)!!

        // 竖屏播放容器
        portraitContainer = rootView.findViewById<View>(R.id.project_portrait)!!

        // 竖屏播放视图容器
        portraitControlContainer = rootView.findViewById<View>(R.id.project_portrait_control_container)!!

        // 竖屏播放tip
        portraitControlTip = rootView.findViewById<TextView>(R.id.project_portrait_control_tip)!!

        // 下一节目视图
        portraitNextChannelView = rootView.findViewById<View>(R.id.project_portrait_next_channel)!!

        // 上一节目视图
        portraitPrevChannelView = rootView.findViewById<View>(R.id.project_portrait_prev_channel)!!
        portraitNextChannelView.setOnClickListener(this)
        portraitPrevChannelView.setOnClickListener(this)

        // 横屏播放节目列表
        landscapeChannelList = rootView.findViewById<View>(R.id.project_landscape_channel_list)!!

        // 横屏播放容器
        landscapeContainer = rootView.findViewById<View>(R.id.project_landscape)!!

        // 横屏播放手机助手
        landscapeAssistantView = rootView.findViewById<View>(R.id.project_landscape_assistant)!!
        landscapeAssistantView.setOnClickListener(this)

        // 横屏播放退出
        landscapeExitView = rootView.findViewById<View>(R.id.project_landscape_exit)!!
        landscapeExitView.setOnClickListener(this)

        // 横屏播放界面重试
        landscapeRetryView = rootView.findViewById<View>(R.id.project_landscape_retry)!!
        landscapeRetryView.setOnClickListener(this)

        // 横屏播放状态tip
        landscapeStateTip = rootView.findViewById<TextView>(R.id.project_landscape_state_tip)!!

        // 横屏播放状态布局
        landscapeStateContainer = rootView.findViewById<View>(R.id.project_landscape_state)!!

        // 横屏播放状态图片
        landscapeStateImage = rootView.findViewById<ImageView>(R.id.project_landscape_state_img)!!

        // 横屏播放节目列表
        landscapeRecyclerView = rootView.findViewById<RecyclerView>(R.id.project_landscape_rv)!!
        landscapeRecyclerView.setLayoutManager(LinearLayoutManager(activity))
        // getChannelListView must return a RecyclerView.Adapter, or this cast throws.
        landscapeRecyclerView.setAdapter(channelAdapter.getChannelListView() as RecyclerView.Adapter<*>)

        // 横屏播放界面切换节目提示
        landscapeSwitchChannelTip = rootView.findViewById<TextView>(R.id.project_landscape_state_switch_channel_tip)!!
        // Stays hidden until show.
        rootView.visibility = View.GONE
    }

    // -- show --
    fun show() {
        pendingShow = false
        channelAdapter.onStart()
        channelAdapter.setCurrentChannel(ChannelManager.getInstance().currentMedia)
        channelAdapter.setPlayingUrl(ChannelManager.getInstance().currentMedia.videoUrl ?: "")
        // -1 means the current channel is not in the list, so there is nothing to scroll to.
        if (channelAdapter.getSelectedIndex() != -1) {
            landscapeRecyclerView.scrollToPosition(channelAdapter.getSelectedIndex())
        }
        // Layout params are built as RelativeLayout params filling the parent on both axes.
        val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.layoutParams = layoutParams
        rootView.visibility = View.VISIBLE
        stateListener?.onStateChange(true)
        panelShown = true
        startDlnaService()
        updateLayoutForOrientation()
    }

    private fun updateLayoutForOrientation() {
        if (isLandscape) {
            showLandscapeLayout()
        } else {
            showPortraitLayout()
        }
    }

    // -- rotation --
    fun refreshLayout() {
        updateLayoutForOrientation()
        updateView(pendingShow)
    }

    /**
     * Neutral landscape state with only the exit button showing; updateView fills in the rest.
     */
    private fun showLandscapeLayout() {
        portraitContainer.visibility = View.GONE
        landscapeContainer.visibility = View.VISIBLE
        landscapeChannelList.visibility = View.GONE
        landscapeStateContainer.visibility = View.GONE
        landscapeAssistantView.visibility = View.GONE
        landscapeRetryView.visibility = View.GONE
        landscapeExitView.visibility = View.VISIBLE
        tipsView.visibility = View.GONE
    }

    /**
     * Neutral portrait state with only the exit button and tips showing; updateView fills in the
     * rest.
     */
    private fun showPortraitLayout() {
        portraitContainer.visibility = View.VISIBLE
        landscapeContainer.visibility = View.GONE
        portraitControlContainer.visibility = View.GONE
        portraitStateContainer.visibility = View.GONE
        portraitRetryView.visibility = View.GONE
        portraitExitView.visibility = View.VISIBLE
        portraitAssistantView.visibility = View.GONE
        tipsView.visibility = View.VISIBLE
    }

    /**
     * Stops the renderer only when a device is selected, then shows the switching-channel text in
     * the landscape state area.
     */
    fun showLandscapeSwitchHint() {
        pendingShow = false
        if (hasConnectedDevice) RemotePlayer.stop()
        landscapeStateTip.text = ResourceUtil.getStringById(R.string.dlna_landscape_switch_channel)
    }

    fun startDlnaService() {
        val intent = Intent(activity, DLNAService::class.java)
        intent.putExtra("content", contentSource?.getContent())
        activity.startService(intent)
    }

    // -- hide --
    fun hide() {
        rootView.visibility = View.GONE
        stateListener?.onStateChange(false)
        panelShown = false
        stopDlnaService()
    }

    fun stopDlnaService() {
        val intent = Intent(activity, DLNAService::class.java)
        activity.stopService(intent)
    }

    // -- device popup --
    fun showDevicePopup() {
        if (popupWindow == null) {
            createDevicePopup()
        }
        popupWindow?.dismiss()
        popupWindow?.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        // The window is dimmed only while the overlay is hidden; the popup's dismiss listener
        // restores full opacity.
        if (rootView.visibility != View.VISIBLE) {
            val lp = activity.window.attributes
            lp.alpha = 0.7f
            activity.window.attributes = lp
        }
        startDeviceSearch()
    }

    /**
     * Does nothing until the UPnP service is bound. A kept task is reused, and if it is already
     * running, execute throws and the empty catch swallows it, so the search under way simply
     * continues.
     */
    fun startDeviceSearch() {
        val upnpService = (SystemManager.getInstance()).upnpService
        if (upnpService != null) {
            if (searchTask == null) {
                searchTask = DeviceSearchTask()
            }
            try {
                searchCount = 0
                searchTask?.execute()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * cancel(true) interrupts the worker's 3 s sleep, and that interrupt ends the loop in
     * doInBackground.
     */
    fun stopDeviceSearch() {
        Log.i(TAG, "stopSearchDevice")
        if (searchTask != null) {
            searchTask!!.cancel(true)
            searchTask = null
        }
    }

    private fun dismissPopupIfShown() {
        if (popupRoot?.isShown == true) {
            popupWindow?.dismiss()
        }
    }

    // search task

    private inner class DeviceSearchTask : AsyncTask<Void, Collection<Device<*, *, *>>, Void>() {

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            Log.i(TAG, "onPreExecute")
            updateSearchState(true)
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void): Void? {
            val systemManager = SystemManager.getInstance()
            searchCount = 0
            // The check reads before the increment: with SEARCH_LIMIT 10, rounds run while
            // searchCount goes 0 through 9, which is 10 searches.
            while (searchCount++ < SEARCH_LIMIT) {
                Log.i(TAG, "Search devices $searchCount")
                systemManager.searchDevices()
                val deviceList = systemManager.deviceList
                // Publishes the list even when it is empty, so the popup always reflects the
                // latest round.
                publishProgress(deviceList)
                if (isCancelled) break
                try {
                    Thread.sleep(3000)
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag cleared by the catch before leaving the loop.
                    Thread.currentThread().interrupt()
                    Log.e(TAG, "Interrupt update thread!")
                    break
                }
            }
            // Cancelling on normal completion routes the end of the task through onCancelled,
            // which clears searchTask and hides the progress view.
            cancel(false)
            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onProgressUpdate(vararg arg0: Collection<Device<*, *, *>>) {
            val deviceList = arg0[0]
            deviceAdapter?.clear()
            deviceAdapter?.addAll(deviceList)
            Log.i(TAG, "Device list update.")
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.i(TAG, "onCancelled")
            // Clears the field only if it still holds this task, so a newer task started in the
            // meantime is kept.
            if (searchTask === this) searchTask = null
            updateSearchState(false)
        }
    }

    /**
     * Has an effect only while the popup is showing. When searching, the progress view and the
     * searching text are shown. When done, the progress view is hidden, and the state view either
     * shows the no-device text, staying visible from the searching state, or is hidden when
     * devices were found.
     */
    private fun updateSearchState(searching: Boolean) {
        val popupView = popupRoot
        if (popupWindow?.isShowing == true && popupView != null) {
            val stateView = popupView.findViewById<TextView>(R.id.device_list_state)!!
            val progressView = popupView.findViewById<View>(R.id.progressBar)!!
            if (searching) {
                progressView.visibility = View.VISIBLE
                stateView.setText(R.string.dlna_searching)
                stateView.visibility = View.VISIBLE
            } else {
                progressView.visibility = View.GONE
                if (deviceAdapter?.isEmpty == true) {
                    stateView.setText(R.string.dlna_no_device)
                } else {
                    stateView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The popup is full width, 350 dp tall and focusable. Touches on its root dismiss it, the help
     * entry opens the assistant web page, and dismissing it restores window opacity.
     */
    protected fun createDevicePopup() {
        val root = LayoutInflater.from(activity).inflate(R.layout.device_list_popup_window, null, false)
        val popupWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val popupHeight = ScreenUtil.dpToPx(350f)
        popupWindow = PopupWindow(root, popupWidth, popupHeight, true).apply {
            animationStyle = R.style.PopupWindowBottomFade
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }
        // A touch that reaches the root view itself dismisses the popup; returning false leaves
        // the event unconsumed.
        root.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                dismissPopupIfShown()
                return false
            }
        })

        root.findViewById<View>(R.id.device_list_help)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity, "click_project_assistant")
                val intent = Intent()
                intent.setClass(activity, WebViewActivity::class.java)
                intent.putExtra("title", "手机助手")
                intent.putExtra("WebViewActivity", ServerConfig.assistantUrl)
                activity.startActivity(intent)
            }
        })

        popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val lp = activity.window.attributes
                lp.alpha = 1f
                activity.window.attributes = lp
            }
        })
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val deviceListView = root.findViewById<ListView>(R.id.device_list)!!
        val adapter = DeviceListAdapter(activity, 0)
        deviceListView.adapter = adapter
        deviceListView.onItemClickListener = object : AdapterView.OnItemClickListener {
            // Picking the device that is already selected only shows a toast. Otherwise the device
            // name is shown and its UDN is remembered for that check.
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                MobclickAgent.onEvent(activity, "click_select_device")
                val deviceItem = adapter.getItem(position) as Device<*, *, *>?
                try {
                    val udn = deviceItem?.identity?.udn?.identifierString
                    if (TextUtils.equals(udn, adapter.selectedUdn)) {
                        Toast.makeText(activity, activity.resources.getString(R.string.dlna_already_connect),
                            Toast.LENGTH_SHORT).show()
                        return
                    }
                    projectDeviceView.text = deviceItem!!.details.friendlyName
                    adapter.selectedUdn = deviceItem.identity.udn.identifierString
                } catch (e: Exception) {
                    Log.e(TAG, "onItemClick: some device info is null")
                }
                val systemManager = SystemManager.getInstance()
                systemManager.selectedDevice = deviceItem
                stopDeviceSearch()
                // With a device stored, the overlay is shown again, the previous stream on the
                // renderer is stopped and the channel is cast afresh.
                if (hasConnectedDevice) {
                    show()
                    RemotePlayer.stop()
                    restartCast()
                }
                dismissPopupIfShown()
            }
        }
        // These are assigned last, so updateSearchState and the search task see a popup that is
        // fully set up.
        popupRoot = root
        deviceAdapter = adapter
    }

    /**
     * Binds only on Wi-Fi. While both services are already present, nothing is bound and this
     * check repeats every 3 s until the handler's callbacks are cleared.
     */
    private fun bindServices() {
        // With no Wi-Fi, this returns without scheduling a recheck.
        if (!DeviceUtils.isWifiNetwork(SelnoFenTvApplication.getInstance())) {
            Log.w(TAG, "initService, not wifi, return.")
            return
        }

        val systemService = SystemManager.getInstance().systemService
        if (systemService != null && SystemManager.getInstance().upnpService != null) {
            // both services are already present: run this check again after a delay
            positionHandler.postDelayed(initRunnable, 3000)
        } else {
            // bind the services that are missing
            if (SystemManager.getInstance().upnpService == null) {
                val beyondIntent = Intent(activity, BeyondUpnpService::class.java)
                serviceBound = activity.bindService(beyondIntent, beyondConnection, Context.BIND_AUTO_CREATE)
            }
            if (SystemManager.getInstance().systemService == null) {
                val sysIntent = Intent(activity, SystemService::class.java)
                systemServiceBound = activity.bindService(sysIntent, systemConnection, Context.BIND_AUTO_CREATE)
            }
        }
    }

    /**
     * Removing all callbacks and messages first keeps a single poll loop running and drops stale
     * replies. It also removes a pending initRunnable, which ends the bindServices recheck loop.
     */
    private fun startPositionPolling() {
        retryCount = 0
        positionHandler.removeCallbacksAndMessages(null)
        positionHandler.post(positionRunnable)
    }

    private fun stopPositionPolling() {
        positionHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Shows the failure view with its retry and assistant buttons; nothing is stopped here.
     */
    private fun handleError() {
        Log.i(TAG, "onError")
        updateView(false)
    }

    // click

    override fun onClick(v: View) {
        when (v.id) {
            R.id.project_portrait_next_channel -> {
                showPortraitSwitchHint()
                // The renderer is stopped and the switching text shown before the controller plays
                // the next channel, whose URL comes back through onUrlReady.
                channelAdapter.playNext()
            }
            R.id.project_portrait_prev_channel -> {
                pendingShow = false
                showPortraitSwitchHint()
                channelAdapter.playPrevious()
            }
            R.id.project_portrait_assistant -> {
                MobclickAgent.onEvent(activity, "click_project_assistant")
                val intent = Intent()
                intent.setClass(activity, WebViewActivity::class.java)
                intent.putExtra("title", "手机助手")
                intent.putExtra("WebViewActivity", ServerConfig.assistantUrl)
                activity.startActivity(intent)
            }
            // hide only removes the overlay, so stopPlayback follows to halt the renderer, the
            // polling and the channel controller.
            R.id.project_portrait_exit, R.id.project_landscape_exit -> {
                MobclickAgent.onEvent(activity, "click_project_exit")
                hide()
                stopPlayback()
            }
            R.id.project_portrait_retry, R.id.project_landscape_retry -> {
                Toast.makeText(activity, "正在重试", Toast.LENGTH_SHORT).show()
                // Restarts the cast from the channel controller, which reports a fresh URL to
                // playUrl.
                restartCast()
                MobclickAgent.onEvent(activity, "click_project_retry")
            }
            R.id.project_back -> {
                // Posts an EventMessage with this code on the default EventBus; subscribers
                // elsewhere handle it.
                EventBus.getDefault().post(EventMessage<Any>(5242884))
            }
        }
    }

    private fun showPortraitSwitchHint() {
        if (hasConnectedDevice) RemotePlayer.stop()
        portraitControlTip.text = ResourceUtil.getStringById(R.string.dlna_portrait_switch_channel)
    }

    /**
     * Records the result for refreshLayout and clears the controller's busy flag, then sets the
     * state area for the current orientation. For example, success in portrait on a DLNA channel
     * with a non-empty stream list shows the control area with prev and next buttons; failure
     * shows the fail icon, retry and assistant.
     */
    fun updateView(success: Boolean) {
        pendingShow = success
        channelAdapter.setBusy(false)
        if (isLandscape) {
            landscapeStateContainer.visibility = View.VISIBLE
            landscapeExitView.visibility = View.VISIBLE
            if (success) {
                // The channel list and switch tip appear only for channels the controller marks as
                // DLNA channels.
                if (channelAdapter.isDlnaChannel) {
                    landscapeChannelList.visibility = View.VISIBLE
                    landscapeSwitchChannelTip.visibility = View.VISIBLE
                } else {
                    landscapeChannelList.visibility = View.GONE
                    landscapeSwitchChannelTip.visibility = View.GONE
                }
                landscapeStateTip.text = ResourceUtil.getStringById(R.string.dlna_playing)
                landscapeStateImage.setBackgroundResource(R.drawable.icn_dlna_success)
                landscapeRetryView.visibility = View.GONE
                landscapeAssistantView.visibility = View.GONE
            } else {
                landscapeChannelList.visibility = View.GONE
                landscapeRetryView.visibility = View.VISIBLE
                landscapeAssistantView.visibility = View.VISIBLE
                landscapeStateTip.text = ResourceUtil.getStringById(R.string.dlna_project_fail)
                landscapeStateImage.setBackgroundResource(R.drawable.icn_dlna_fail)
                landscapeSwitchChannelTip.visibility = View.GONE
            }
        } else {
            portraitExitView.visibility = View.VISIBLE
            if (success) {
                if (channelAdapter.isDlnaChannel) {
                    portraitControlContainer.visibility = View.VISIBLE
                    portraitStateContainer.visibility = View.GONE
                    // Prev and next make sense only when there is a stream list to step through.
                    if (!isStreamListEmpty) {
                        portraitNextChannelView.visibility = View.VISIBLE
                        portraitPrevChannelView.visibility = View.VISIBLE
                    } else {
                        portraitNextChannelView.visibility = View.GONE
                        portraitPrevChannelView.visibility = View.GONE
                    }
                    portraitControlTip.text = ResourceUtil.getStringById(R.string.dlna_portrait_playing)
                } else {
                    portraitControlContainer.visibility = View.GONE
                    portraitStateContainer.visibility = View.VISIBLE
                    portraitStateImage.setBackgroundResource(R.drawable.icn_dlna_success)
                    portraitStateTip.text = ResourceUtil.getStringById(R.string.dlna_playing)
                }
                portraitRetryView.visibility = View.GONE
                portraitAssistantView.visibility = View.GONE
            } else {
                portraitStateContainer.visibility = View.VISIBLE
                portraitRetryView.visibility = View.VISIBLE
                portraitAssistantView.visibility = View.VISIBLE
                portraitControlContainer.visibility = View.GONE
                portraitStateImage.setBackgroundResource(R.drawable.icn_dlna_fail)
                portraitStateTip.text = ResourceUtil.getStringById(R.string.dlna_project_fail)
            }
        }
    }

    /**
     * Based on the orientation the activity requested, not the current display. Sensor,
     * unspecified or portrait requests all take the portrait path.
     */
    private val isLandscape: Boolean
        get() {
            val orientation = activity.requestedOrientation
            return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        }

    /**
     * A missing stream list counts as empty.
     */
    private val isStreamListEmpty: Boolean
        get() {
            val allStream = ChannelManager.getInstance().allStream
            return allStream == null || DeviceUtils.isCollectionEmpty(allStream.data)
        }

    // media

    private val hasConnectedDevice: Boolean
        get() = SystemManager.getInstance().selectedDevice != null

    /**
     * Builds a single-item DIDL document, serializes it as metadata and hands the URL and metadata
     * to RemotePlayer. If serialization fails, playback is started with null metadata. Success is
     * shown right away, and a failure shows up later through the position polling.
     */
    private fun playUrl(url: String) {
        EventBus.getDefault().post(EventMessage<Any>(5242965))
        val mediaItem = createMediaItem(url)
        // The first resource of the item built below, so this is the same URL that was passed in.
        val playUrl = mediaItem.firstResource.value
        val didlRequest = DIDLContent()
        didlRequest.addItem(mediaItem)
        val serializer = DIDLParser()
        var metadata: String? = null
        try {
            metadata = serializer.generate(didlRequest)
        } catch (e: Exception) {
            Log.e(TAG, "exception e " + e.message)
        }
        RemotePlayer.play(playUrl, metadata)
        playing = true
        startPositionPolling()
        updateView(true)
    }

    /**
     * Every item uses the same MIME type, size, duration, ids and creator; only the title, from
     * videoName, and the URL change.
     */
    private fun createMediaItem(url: String): Item {
        val title = videoName
        val resource = Res("video/mp4", 5481761L, "0:0:0", null, url)
        return VideoItem(1234L.toString(), "4567", title, "creator", resource)
    }

    /**
     * The channel controller reports the resulting URL through onUrlReady, which casts it with
     * playUrl or shows the failure view.
     */
    private fun restartCast() {
        channelAdapter.startPlayback()
    }

    interface StateListener {
        fun onStateChange(isStarted: Boolean)
    }

    /**
     * Unbinds only the services this panel bound and clears them from SystemManager so a later
     * panel binds again. After that it stops polling, the search, the bind recheck and
     * DLNAService.
     */
    fun destroy() {
        if (serviceBound) {
            activity.unbindService(beyondConnection)
            serviceBound = false
            SystemManager.getInstance().upnpService = null
        }
        if (systemServiceBound) {
            activity.unbindService(systemConnection)
            systemServiceBound = false
            SystemManager.getInstance().systemService = null
        }
        stopPositionPolling()
        stopDeviceSearch()
        positionHandler.removeCallbacks(initRunnable)
        stopDlnaService()
        channelAdapter.onStop()
    }

    /**
     * With a device selected, the overlay is shown, the device name refreshed and the cast
     * restarted; without one, the device popup opens so the user can pick one.
     */
    fun toggleProjection() {
        if (hasConnectedDevice) {
            show()
            refreshSelectedDevice()
            restartCast()
        } else {
            showDevicePopup()
        }
    }

    private fun refreshSelectedDevice() {
        val selectedDevice = (SystemManager.getInstance()).selectedDevice
        if (selectedDevice != null) {
            projectDeviceView.text = selectedDevice.details.friendlyName
        } else {
            projectDeviceView.text = "请选择设备"
        }
    }

    // MediaPlayerControl

    override fun canPause(): Boolean = true
    /**
     * Both seek directions are reported as unsupported, though seekTo still forwards a seek to
     * RemotePlayer.
     */
    override fun canSeekBackward(): Boolean = false
    override fun canSeekForward(): Boolean = false
    override fun getAudioSessionId(): Int = 0
    override fun getBufferPercentage(): Int = 0

    /**
     * Resumes the renderer and restarts polling with a reset retry count.
     */
    override fun start() {
        Log.i(TAG, "start()")
        playing = true
        RemotePlayer.resume()
        startPositionPolling()
    }

    /**
     * Pauses the renderer and stops polling, so elapsedSeconds keeps its last value while paused.
     */
    override fun pause() {
        Log.i(TAG, "stop()")
        playing = false
        RemotePlayer.pause()
        stopPositionPolling()
    }

    /**
     * Example: a reported duration of 125 s gives 125000 ms.
     */
    override fun getDuration(): Int = durationSeconds * 1000

    override fun getCurrentPosition(): Int = elapsedSeconds * 1000

    /**
     * Integer division drops the milliseconds, so 75500 ms becomes 75 s before it is formatted.
     * The renderer's reply goes to positionHandler.
     */
    override fun seekTo(timeMs: Int) {
        val timeString = TimeFormatUtils.formatHoursMinutesSeconds(timeMs / 1000)
        RemotePlayer.seek(timeString, positionHandler)
    }

    override fun isPlaying(): Boolean = playing

    /**
     * Removes only the position poll, unlike stopPositionPolling, so a queued initRunnable or
     * pending replies stay on the handler.
     */
    fun stopPlayback() {
        playing = false
        positionHandler.removeCallbacks(positionRunnable)
        RemotePlayer.stop()
        channelAdapter.onStop()
        EventBus.getDefault().post(EventMessage<Any>(5242964))
    }
}
