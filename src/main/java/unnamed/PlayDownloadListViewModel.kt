/*
 * Backs the play page's download panel by holding the series, its episode list, per-group download
 * states and storage figures in observable fields for data binding. Data arrives from a
 * video-detail request or from loadSeries. queryDownloadStates then fills each group's
 * downloadType and pendingCount from the stored download tasks. Clicks reach toggleDownload
 * through an EventBus message carrying a position. Downloads go through network checks and
 * confirmation dialogs before DownloadManager receives a DownloadTask. The instance registers with
 * EventBus when it is built and stays registered until unregisterEventBus is called.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.text.format.Formatter
import android.view.View
import android.widget.Toast
import com.selnofen.SelnoFenTvApplication
import com.selnofen.mine.download.DownloadListActivity
import com.selnofen.mine.download.DownloadMoreActivity
import com.selnofen.service.response.RspVideoDetail
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections


/**
 * 播放页下载面板
 */
class PlayDownloadListViewModel(private val activity: Activity, private val item: VideoListItem, private val from: String) {

    /**
     * Qualities or variants taken from the first group's extraInfos; selectedPosition indexes into
     * this list when a download URL is chosen.
     */
    val episodes = ObservableArrayList<ChannelItem>()
    val showDownloadPanel = ObservableBoolean()
    val selectedTitle = ObservableField<String>()
    /**
     * Index into episodes set by selectEpisode; enqueueDownload and addDownload read it, so it
     * must stay a valid index.
     */
    var selectedPosition = 0
        private set
    val hasEpisodes = ObservableBoolean()
    val series = ObservableField<ChannelSeries>()
    val storageUsage = ObservableInt()//存储空间使用百分比
    val storageText = ObservableField<String>()//总空间/剩余空间
    /**
     * Incremented per queued download and decremented per cancel; queryDownloadStates recounts it
     * from scratch.
     */
    val pendingCount = ObservableInt()//待下载集数

    /**
     * Rebuilt on every successful task query, mapping each task id to its sortIndex, which is read
     * as the group's downloadType.
     */
    private val downloadStates = HashMap<Long, Int>()//key:videoid value:downloadtype
    private var singleDownloadDialog: Dialog? = null
    private var mobileDownloadDialog: Dialog? = null
    private var downloadAllDialog: Dialog? = null

    init {
        registerEventBus()
    }

    /**
     * 刷新存储空间信息
     */
    fun refreshStorageInfo() {
        // Each figure is read from CacheFileUtils at call time, so the panel shows fresh values
        // only when this method is called again.
        val percent = CacheFileUtils.getUsedSpacePercent()
        storageUsage.set(percent)
        val total = Formatter.formatFileSize(activity, CacheFileUtils.getTotalSpace())
        val free = Formatter.formatFileSize(activity, CacheFileUtils.getAvailableSpace())
        val text = "总空间$total/剩余$free"
        storageText.set(text)
    }

    /**
     * 关闭下载列表
     */
    fun finishOrHideMenu() {
        // When the panel was opened from DownloadMoreActivity, its whole activity closes;
        // otherwise the host is asked over EventBus to hide the menu.
        if (DownloadMoreActivity.getCacheKey() == from) {
            this.activity.finish()
        } else {
            EventBus.getDefault().post(EventMessage<Any>("hide_download_menu"))
        }
    }

    fun openDownloadPanel() {
        showDownloadPanel.set(true)
    }

    /**
     * Position must index episodes, and the title shown is that entry's logo.
     */
    fun selectEpisode(position: Int) {
        this.selectedPosition = position
        this.selectedTitle.set(episodes[position].logo)
    }

    fun onDownloadAllClick() {
        confirmDownloadAll()
    }

    private fun confirmDownloadAll() {
        //弹出是否确认下载所有集的窗口
        val count = countDownloadableEpisodes()
        if (count == 0) {
            Toast.makeText(activity, "没有可缓存的剧集", Toast.LENGTH_SHORT).show()
        } else {
            showDownloadAllDialog(count)
        }
    }

    /**
     * 获取可缓存的所有集数
     */
    private fun countDownloadableEpisodes(): Int {
        // No series loaded yet counts as zero, and confirmDownloadAll then shows the
        // nothing-to-cache toast. Example: 5 groups pass DownloadableFilter and 2 of them are
        // vipOnly, so a user without VIP login gets 3.
        val resultSeries = series.get() ?: return 0
        var count = 0
        resultSeries.channelGroups.asSequence().filter(DownloadableFilter).forEach { channel ->
            if (channel.urlList.vipOnly) {
                if (UserManager.INSTANCE.isVipLoggedIn()) {
                    count++
                }
            } else {
                count++
            }
        }
        return count
    }

    /**
     * Without a connection only a toast is shown. On a non-wifi connection the user must confirm
     * in a dialog, and only wifi downloads at once.
     */
    private fun checkNetworkAndDownloadAll() {
        if (!DeviceUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "网络无连接", Toast.LENGTH_SHORT).show()
        } else if (!DeviceUtils.isWifiNetwork(activity)) {
            showMobileDownloadPrompt()
        } else {
            downloadAllCachedEpisodes()
        }
    }

    /**
     * 下载所有能下载的集
     */
    private fun downloadAllCachedEpisodes() {
        // Groups are queued in ascending videoId order, and the same VIP rule as
        // countDownloadableEpisodes decides which are queued.
        val seriesValue = series.get() ?: return
        val sortedChannels = ArrayList<ChannelDwn>().apply {
            addAll(getDownloadableChannels(seriesValue.channelGroups))
            Collections.sort(this, SortOrderComparator())
        }
        sortedChannels.forEach { channel ->
            if (channel.urlList.vipOnly) {
                if (UserManager.INSTANCE.isVipLoggedIn()) {
                    addDownload(channel)
                }
            } else {
                addDownload(channel)
            }
        }
        // Only the groups queued above are set to 2 before the series is published again.
        sortedChannels.filter { !it.urlList.vipOnly || UserManager.INSTANCE.isVipLoggedIn() }.forEach { channel ->
            channel.downloadType = 2  // 已加入下载队列
        }
        // ObservableField.set with the same reference does not notify, so notifyChange is needed
        // to refresh the bound views.
        series.set(seriesValue)
        series.notifyChange()
    }

    private fun getDownloadableChannels(groups: List<ChannelDwn>): List<ChannelDwn> {
        return groups.filter { DownloadableFilter.isDownloadable(it) }
    }

    fun loadSeries(series: ChannelSeries) {
        // The state query is asynchronous, so downloadType values may be filled in after the
        // series has been published.
        queryDownloadStates(series.channelGroups as ArrayList<ChannelDwn>)
        this.series.set(series)
        // Appends without clearing episodes. Index 0 requires the series to have at least one
        // group.
        episodes.addAll(series.channelGroups[0].urlList.extraInfos)
        hasEpisodes.set(true)
    }

    inner class SortOrderComparator : Comparator<ChannelDwn> {
        override fun compare(o1: ChannelDwn, o2: ChannelDwn) = compareEpisodes(o1, o2)

        /**
         * Orders groups by ascending videoId. Example: videoIds 7 and 3 give 1, so 3 sorts first.
         */
        fun compareEpisodes(a: ChannelDwn, b: ChannelDwn): Int {
            val aIdx = a.urlList.videoId
            val bIdx = b.urlList.videoId

            return if (aIdx > bIdx) {
                1
            } else if (aIdx < bIdx) {
                -1
            } else {
                0
            }
        }
    }

    private fun showDownloadAllDialog(count: Int) {
        // On confirm, the network check runs and only then is the dialog dismissed; cancel only
        // dismisses.
        downloadAllDialog = DialogFactory.createDownloadAllDialog(this.activity, "确定要缓存全部${count}个剧集？", true, false, View.OnClickListener {
            checkNetworkAndDownloadAll()
            downloadAllDialog?.dismiss()
        }, View.OnClickListener { downloadAllDialog?.dismiss() })
    }


    protected fun showMobileDownloadConfirm(channel: ChannelDwn, position: Int) {
        // Confirmation for a single episode on mobile data, reached from startDownloadOnNetwork.
        singleDownloadDialog = DialogFactory.createNormalDialog(this.activity, true, false, View.OnClickListener {
            enqueueDownload(channel, position)
            singleDownloadDialog?.dismiss()
        }, View.OnClickListener { singleDownloadDialog?.dismiss() })
    }

    protected fun showMobileDownloadPrompt() {
        // Confirmation for downloading all episodes on mobile data, reached from
        // checkNetworkAndDownloadAll.
        mobileDownloadDialog = DialogFactory.createNormalDialog(this.activity, true, false, View.OnClickListener {
            downloadAllCachedEpisodes()
            mobileDownloadDialog?.dismiss()
        }, View.OnClickListener { mobileDownloadDialog?.dismiss() })
    }

    /**
     * 加载视频剧集
     */
    fun loadVideoDetail() {
        val params = RequestParams()
        params.putObject("content_id", item.showId)
        params.putInt("content_type", 1)
        // The request runs on the io scheduler and the result is handled on the main thread.
        // Failures go to ErrorIgnorer, so the panel simply stays empty.
        ApiClient2.getRetrofit().create(VideoDetailApi::class.java).getVideoDetail(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ rspVideoDetail -> handleVideoDetail(rspVideoDetail) }, ErrorIgnorer)
    }

    private fun handleVideoDetail(rspVideoDetail: RspVideoDetail?) {
        if (rspVideoDetail == null || rspVideoDetail.data == null) {
            return
        }

        // A response with a null or empty episode list leaves every field unchanged and
        // hasEpisodes false.
        if (rspVideoDetail.data.episodes != null && rspVideoDetail.data.episodes.size > 0) {
            val resultSeries = ResponseConverter.buildVideoDetail(rspVideoDetail)
            queryDownloadStates(resultSeries.channelGroups as ArrayList<ChannelDwn>)
            series.set(resultSeries)
            episodes.addAll(resultSeries.channelGroups[0].urlList.extraInfos)
            hasEpisodes.set(true)
        }
    }

    private fun queryDownloadStates(channels: ArrayList<ChannelDwn>) {
        if (DeviceUtils.isCollectionEmpty(channels)) {
            return
        }

        ApiManager2.getInstance().fetchDownloadTasks(object : DbOperationCallback<ArrayList<DownloadTask>> {
            // The map is cleared first so tasks that no longer exist stop counting. Example: tasks
            // {10:2, 11:1} and groups 10, 11, 12 give types 2, 1, 1 and pendingCount 1.
            override fun onSuccess(downloads: ArrayList<DownloadTask>, bizResult: DbOperationEvent) {
                downloadStates.clear()
                downloads.forEach {
                    downloadStates[it.id.toLong()] = it.sortIndex
                }
                pendingCount.set(0)
                for (i in channels.indices) {
                    val channel = channels[i]
                    val videoId = channel.urlList.videoId.toLong()
                    // A group with no matching task defaults to 1, the state in which
                    // toggleDownload starts a download.
                    var state = 1
                    if (downloadStates.containsKey(videoId)) {
                        state = downloadStates[videoId] ?: 1
                        if (state != 1) {  // !=1 已加入下载队列,等待下载
                            pendingCount.set(pendingCount.get() + 1)
                        }
                    }
                    channel.downloadType = state
                }
                series.notifyChange()
            }

            // On failure the previous downloadType values and pendingCount are kept.
            override fun onFailure(errorMsg: String, bizResult: DbOperationEvent) {}
        })
    }

    /**
     * 切换下载状态(从面板点击下载按钮)
     */
    private fun toggleDownload(channel: ChannelDwn?, position: Int) {
        // A group with no extraInfos cannot give a URL, so the toast is shown and no state
        // changes.
        if (channel == null || DeviceUtils.isNull(channel.urlList.extraInfos) || channel.urlList.extraInfos.isEmpty()) {
            ToastUtils.showToast("下载链接错误")
            return
        }

        // State 1 starts a download. State 6 is left alone. Any other state is treated as queued
        // and is cancelled, with pendingCount lowered by one.
        if (channel.downloadType == 1) {
            startDownloadOnNetwork(channel, position)
        } else if (channel.downloadType != 6) {
            channel.downloadType = 1
            pendingCount.set(pendingCount.get() - 1)
            cancelDownload(channel)
            series.notifyChange()
        }
    }

    /**
     * 根据网络类型是wifi还是移边数据或者无网络不同情况下进行不同处理
     */
    private fun startDownloadOnNetwork(channel: ChannelDwn, position: Int) {
        // Wifi is checked before mobile, so the confirmation dialog appears only when the device
        // is not on wifi.
        if (DeviceUtils.isWifiNetwork(this.activity)) {
            enqueueDownload(channel, position)
        } else if (DeviceUtils.isMobileNetwork(this.activity)) {
            showMobileDownloadConfirm(channel, position)
        } else {
            ToastUtils.showToast("网络无连接")
        }
    }

    private fun enqueueDownload(channel: ChannelDwn, position: Int) {
        val resultSeries = series.get() ?: return
        // The state is set on the group at position in the current series, while the task itself
        // is built from channel.
        val selected = resultSeries.channelGroups?.get(position) ?: return
        pendingCount.set(pendingCount.get() + 1)
        selected.downloadType = 2  // --已加入下载队列，等待下载
        series.notifyChange()
        val eventParams = HashMap<String, Any>()
        eventParams.put("videoid", channel.urlList.videoId.toString())
        eventParams.put("videoname", channel.urlList.name)
        eventParams.put("videotype", "1")
        eventParams.put("videoflag", "")
        eventParams.put("showid", item.showId.toString())
        eventParams.put("showname", item.showName)
        eventParams.put("url", channel.urlList.extraInfos[0].id)
        EventTracker.trackEvent(activity, "playing_download", eventParams)
        MobclickAgent.onEvent(activity, "playing_download")
        // The first extraInfo is the default, replaced by the one whose order matches the selected
        // episode. Example: the selected order is 2 and the extraInfos have orders 1 and 2, so the
        // second entry's url and count are used.
        var url = channel.urlList.extraInfos[0].url
        var count = channel.urlList.extraInfos[0].count
        for (bean in channel.urlList.extraInfos) {
            if (bean.order == episodes[selectedPosition].order) {
                url = bean.url
                count = bean.count
                break
            }
        }
        val download: DownloadTask = DownloadTask(
                channel.urlList.videoId,
                item.showId,
                channel.urlList.name,
                item.showName,
                url,
                item.image,
                CacheFileUtils.md5Hex(count, channel.urlList.name), 0, 0,
                1,
                SelnoFenTvApplication.getInstance().getDownloadDir(), channel.urlList.season, null, channel.urlList.videoId)
        DownloadManager.getInstance().download(download)
        ToastUtils.showToast("已添加到离线缓存")
    }

    /**
     * Used only by downloadAllCachedEpisodes, which later overwrites the 0 set here with 2. Unlike
     * enqueueDownload it shows no toast.
     */
    private fun addDownload(channel: ChannelDwn) {
        pendingCount.set(pendingCount.get() + 1)
        channel.downloadType = 0
        val eventParams = HashMap<String, Any>()
        eventParams.put("videoid", channel.urlList.videoId.toString())
        eventParams.put("videoname", channel.urlList.name)
        eventParams.put("videotype", "1")
        eventParams.put("videoflag", "")
        eventParams.put("showid", item.showId.toString())
        eventParams.put("showname", item.showName)
        eventParams.put("url", channel.urlList.extraInfos[0].id)
        EventTracker.trackEvent(activity, "playing_download", eventParams)
        MobclickAgent.onEvent(activity, "playing_download")
        var url = channel.urlList.extraInfos[0].url
        var count = channel.urlList.extraInfos[0].count
        for (bean in channel.urlList.extraInfos) {
            if (bean.order == episodes[selectedPosition].order) {
                url = bean.url
                count = bean.count
                break
            }
        }
        val download: DownloadTask = DownloadTask(
                channel.urlList.videoId,
                item.showId,
                channel.urlList.name,
                item.showName,
                url,
                item.image,
                CacheFileUtils.md5Hex(count, channel.urlList.name), 0, 0,
                1,
                SelnoFenTvApplication.getInstance().getDownloadDir(), channel.urlList.season, channel.urlList.videoId)
        DownloadManager.getInstance().download(download)
    }

    private fun cancelDownload(channel: ChannelDwn) {
        val videoId = channel.urlList.videoId
        val downloads = DownloadManager.getInstance().getTasks()
        if (DeviceUtils.isCollectionEmpty(downloads)) {
            return
        }

        // Only the first task with the matching videoId is handled. A task whose sortIndex is 6 is
        // not removed from DownloadManager, but its record and file are still deleted.
        for (download in downloads) {
            if (videoId == download.id) {
                if (6 != download.sortIndex) {
                    DownloadManager.getInstance().removeTask(download)
                    Toast.makeText(this.activity, "已取消缓存", Toast.LENGTH_SHORT).show()
                }
                val eventParams = HashMap<String, Any>()
                eventParams.put("videoId", download.id.toString())
                eventParams.put("videoName", download.title)
                eventParams.put("showId", download.type.toString())
                eventParams.put("showName", download.url)
                EventTracker.trackEvent(activity, "fun_deldownloads", eventParams)
                MobclickAgent.onEvent(activity, "download_cancel")
                ApiManager2.getInstance().deleteDownload(download.id)
                CacheFileUtils.requestDeletePath(download.getPath())
                break  // 视频id唯一：如果找到，取消该视频下载后，结束循环
            }
        }
    }

    fun registerEventBus() {
        EventBusUtil.register(this)
    }

    fun unregisterEventBus() {
        EventBusUtil.unregister(this)
    }

    /**
     * Runs on the main thread. A judge_state message carries the clicked group's position as an
     * Int, and an update from DownloadListActivity triggers a fresh state query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventonReturn(eventMessage: EventMessage<*>) {
        val key = eventMessage.tag
        if (key == getJudgeStateKey()) {
            val position = eventMessage.data as Int
            var channelDownload: ChannelDwn? = null
            if (series.get() != null)
                channelDownload = series.get()!!.channelGroups?.get(position)
            toggleDownload(channelDownload, position)
        } else if (key == DownloadListActivity.updateStateKey()) {
            queryDownloadStates(series.get()?.channelGroups as ArrayList<ChannelDwn>)
        }
    }

    fun openDownloadList() {
        val intent = Intent()
        intent.setClass(this.activity, DownloadListActivity::class.java)
        intent.putExtra("isPlayer", true)
        this.activity.startActivity(intent)
        // The list activity is started before the panel closes, so when the host is finished the
        // list still opens on top.
        finishOrHideMenu()
    }

    companion object {
        private val TAG = "PlayDownloadListViewModel"

        private val judgeStateKey = "judge_state"

        /**
         * Tag that senders put on the message to ask this panel to toggle a group's download.
         */
        fun getJudgeStateKey(): String {
            return judgeStateKey
        }
    }
}
