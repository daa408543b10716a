/*
 * Shows the user's downloads as albums: open ones list their tasks, and the user can pause or
 * resume downloads, play finished videos and delete what they select. reloadList merges the
 * DownloadManager tasks with the application's cached videos, and groupTasks sorts them into
 * albums kept in albumHashMap and albumData, which feed the album adapter. Tapping an album copies
 * its tasks into mList and the task adapter and sets mMode to 2. The title-bar button flips
 * isNormalState into manage mode, where the select-all and delete buttons act on albums or on
 * tasks depending on mMode. EventBus events, received between onCreate and onDestroy, refresh the
 * lists, the storage bar and the progress of the first album.
 */
package com.selnofen.mine.download

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.Formatter
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.selnofen.SelnoFenTvApplication
import com.selnofen.base.activity.StatusActivity

import valtalio.mobile.R

import java.io.Serializable
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ApiManager2
import unnamed.DownloadGroup as Album
import unnamed.AlbumListAdapter as AlbumAdapter
import unnamed.AnimatedHeaderFooterAdapter
import unnamed.EventTracker
import unnamed.VideoListItem as Channel2
import unnamed.DialogFactory
import unnamed.DownloadListAdapter as DownloadAdapter
import unnamed.DownloadEvent
import unnamed.CacheFileUtils as DownloadFileUtils
import unnamed.DownloadManager
import unnamed.DownloadTask
import unnamed.EventBusUtil
import unnamed.EventMessage
import unnamed.DeviceUtils
import unnamed.LogUtil2
import unnamed.PlayLauncher
import unnamed.JsonRequestUtils as UrlUtil

/**
 * Also serves as the click listener for the back, manage, select-all and delete buttons, and as a
 * Runnable whose run() picks its work from mMessage.
 */
class DownloadListActivity : StatusActivity(), View.OnClickListener, Runnable {
    /**
     * String keys compared with EventMessage.tag in onEventDwn; the public accessors let other
     * classes post the same tags.
     */
    companion object Keys {
        private val TAG = "DownloadListActivity"

        private val KEY_REFRESH_DWN_CENTER = "key_refresh_dwn_center"
        private val KEY_REFRESH_SPACE_TEXT = "key_refresh_space_text"
        private val KEY_UPDATE_STATE = "UPDATE_STATE"

        /**
         * Group id of the single album that gathers every task whose sortIndex is not 6;
         * groupTasks reads it through cacheGroupId.
         */
        private val NONE = -1
        private const val MODE_NORMAL = 1
        private val CACHE_VIDEO_LABEL = "缓存视频"
        private const val CLICK_LISTENER_TAG = "item_click_listener_dlcact"

        fun tag() = TAG
        fun refreshDwnCenterKey() = KEY_REFRESH_DWN_CENTER
        fun refreshSpaceTextKey() = KEY_REFRESH_SPACE_TEXT
        fun updateStateKey() = KEY_UPDATE_STATE
        fun cacheVideoLabel() = CACHE_VIDEO_LABEL
        private fun cacheGroupId(): Int = NONE
    }

    /**
     * Tasks shown in the task list while an album is open; reassigned to the opened album's task
     * list, and read by select-all, delete and setItemsChecked.
     */
    private var mList: List<DownloadTask> = ArrayList()
    /**
     * Read only in run() when mMessage is 0, where it is cast to a task list and regrouped.
     */
    private var mPendingTasks: Any? = null
    private lateinit var mHandler: Handler
    private lateinit var mHeader: View
    private lateinit var mDownloadMore: View
    private lateinit var mActivity: Activity
    private var mChannel: Channel2? = null
    private lateinit var mRootView: View
    private lateinit var mActivityDlc_ListView: RecyclerView
    private lateinit var mAlbumContainer: RecyclerView
    private lateinit var mActivityDlc_TvxTitle: TextView
    private lateinit var mActivity_BtnDelete: TextView
    private lateinit var mSpaceContainer: RelativeLayout
    private lateinit var mSpaceProgress: ProgressBar
    private lateinit var mSpaceText: TextView
    private lateinit var mDownLoadAdapter: DownloadAdapter
    private lateinit var mAlbumAdapter: AlbumAdapter
    private var mProgress = 0
    private lateinit var mGalmevelApplication: SelnoFenTvApplication
    private lateinit var mLinearLayout: LinearLayout
    private lateinit var mDlcClear: Button
    private lateinit var mDlcDelete: Button
    /**
     * Taken from the "isPlayer" intent extra; when true, each delete pass posts the UPDATE_STATE
     * event.
     */
    private var playerFlag = false
    private var mProgress2: Dialog? = null
    private var mDeleteDialog: Dialog? = null
    private lateinit var mImg_nodata: View
    /**
     * Ordered album list bound to mAlbumAdapter; rebuilt by groupTasks and shrunk by the delete
     * methods.
     */
    private val albumData: MutableList<Album> = arrayListOf()
    /**
     * Album lookup by group id, used by groupTasks to merge tasks into one album per id and later
     * to rebind curAlbum.
     */
    private val albumHashMap = HashMap<Int, Album>()
    /**
     * MODE_NORMAL while the album list is shown and 2 while one album's task list is shown; back,
     * delete, select-all and groupTasks all branch on it.
     */
    private var mMode = MODE_NORMAL
    /**
     * Only counts what a delete pass removed, so an empty list means nothing was selected; it is
     * cleared at the end of each pass.
     */
    private val mDelTasks: MutableList<Any> = arrayListOf()
    /**
     * Chooses the branch in run(): 0 regroups mPendingTasks, 1 clears download files, and the
     * initial -1 matches neither.
     */
    private var mMessage: Int = -1
    /**
     * Album whose tasks are open in mode 2; deleteSelectedTasks removes tasks from it and
     * groupTasks rebinds it after a reload.
     */
    private var curAlbum = Album()
    /**
     * Any message recomputes the storage bar, so a delayed empty message from onEventDwn updates
     * it some time after the event.
     */
    private val mRefreshHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            updateSpaceText()
        }
    }

    /**
     * Registers for EventBus before the views exist and reads the "isPlayer" flag; the lists
     * themselves are filled in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtil.register(this)
        mRootView = View.inflate(this, R.layout.activity_downloadcenter, null)
        setContentView(mRootView)
        playerFlag = intent.getBooleanExtra("isPlayer", false)
        LogUtil2.error(Keys.tag(), "onCreate: " + playerFlag.toString())
        mHandler = Handler()
        initViews()
    }

    private fun refresh() {
        reloadList()
    }

    /**
     * Merges both sources and groups them, for example three manager tasks plus two cached videos
     * give five tasks to groupTasks.
     */
    private fun reloadList() {
        val tasks: MutableList<DownloadTask> = arrayListOf()
        tasks.addAll(DownloadManager.getInstance().getTasks())
        tasks.addAll(SelnoFenTvApplication.getInstance().cachedVideos)
        if (tasks.size > 0) {
            groupTasks(tasks)
        } else {
            // groupTasks returns early on an empty list, so the empty case clears the albums and
            // shows the placeholder here instead.
            albumHashMap.clear()
            albumData.clear()
            mAlbumAdapter.setData(albumData)
            updateEmptyState()
        }
    }

    /**
     * Reloads every time the activity comes back to the front, for example after returning from
     * DownloadMoreActivity.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    @SuppressLint("NewApi")
    private fun initViews() {
        mActivity = this
        mActivityDlc_ListView = mRootView.findViewById<RecyclerView>(R.id.activity_dlc_list)!!
        mAlbumContainer = mRootView.findViewById<RecyclerView>(R.id.album_container)!!
        mRootView.findViewById<View>(R.id.btn_back)!!.setOnClickListener(this)
        mActivityDlc_TvxTitle = mRootView.findViewById<TextView>(R.id.title)!!
        mActivityDlc_TvxTitle.setText(R.string.download)
        mActivity_BtnDelete = mRootView.findViewById<TextView>(R.id.text_right)!!
        mActivity_BtnDelete.setText(R.string.title_manager)
        mActivity_BtnDelete.setOnClickListener(this)
        mSpaceContainer = mRootView.findViewById<RelativeLayout>(R.id.space_container)!!
        mSpaceProgress = mRootView.findViewById<ProgressBar>(R.id.space_progress)!!
        mSpaceText = mRootView.findViewById<TextView>(R.id.space_text)!!
        // With a maximum of 100 the bar takes the used-space percentage set in updateSpaceText
        // directly.
        mSpaceProgress.setMax(100)
        updateSpaceText()
        mImg_nodata = mRootView.findViewById<View>(R.id.img_nodate)!!
        mLinearLayout = mRootView.findViewById<LinearLayout>(R.id.activity_dlc_clear_container)!!
        mDlcClear = mRootView.findViewById<Button>(R.id.activity_dlc_clear)!!
        mDlcDelete = mRootView.findViewById<Button>(R.id.activity_dlc_delete)!!
        mDlcClear.setOnClickListener(this)
        mDlcDelete.setOnClickListener(this)
        mGalmevelApplication = getApplication() as SelnoFenTvApplication
        mDownLoadAdapter = DownloadAdapter(ArrayList())
        mActivityDlc_ListView.setLayoutManager(LinearLayoutManager(this))
        mDownLoadAdapter.setOnAdapterItemClickListener(object : AnimatedHeaderFooterAdapter.OnAdapterItemClickListener {
            override fun onItemClick(adapter: AnimatedHeaderFooterAdapter<*>?, view: View, position: Int) {
                // Only taps on the con or con2 views act; other child views in the row are ignored
                // here.
                if (view.id == R.id.con || view.id == R.id.con2) {
                    var task = adapter!!.getItem(position) as DownloadTask
                    LogUtil2.error(Keys.tag(), "onItemChildClick: ${task.toString()}")
                    onTaskClick(task)
                }
            }
        })
        // The header row holds the download-more entry, which opens DownloadMoreActivity for the
        // current album's mChannel.
        mHeader = View.inflate(this, R.layout.download_header, null)
        mDownloadMore = mHeader.findViewById<View>(R.id.download_more)!!
        mDownloadMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openDownloadMore()
            }
        })
        mDownLoadAdapter.addHeaderView(mHeader)
        mActivityDlc_ListView.adapter = mDownLoadAdapter
        mAlbumAdapter = AlbumAdapter(ArrayList())
        mAlbumContainer.setLayoutManager(LinearLayoutManager(this))
        mAlbumAdapter.setOnAdapterItemClickListener(object : AnimatedHeaderFooterAdapter.OnAdapterItemClickListener {
            override fun onItemClick(adapter: AnimatedHeaderFooterAdapter<*>?, view: View, position: Int) {
                if (view.id == R.id.con || view.id == R.id.con2) {
                    // In manage mode taps only toggle selection, so opening or playing is skipped.
                    if (!isNormalState) return
                    var album = adapter!!.getItem(position) as Album
                    // A finished-type album plays its first task straight away instead of opening
                    // a task list.
                    if (album.getType() == Album.TypeConstants.finishedType()) {
                        playTask(album.getTasks().get(0))
                    } else {
                        curAlbum = album
                        mChannel = Channel2(album)
                        mList = album.getTasks()
                        // The downloading album keeps its task order and hides download-more;
                        // other folders are sorted by DownloadTask's natural order and show it.
                        if (curAlbum.getType() == Album.TypeConstants.downloadingType()) {
                            mDownLoadAdapter.setData(mList)
                            mDownloadMore.setVisibility(View.GONE)
                        } else {
                            Collections.sort(mList)
                            mDownLoadAdapter.setData(mList)
                            mDownloadMore.setVisibility(View.VISIBLE)
                        }
                        mActivityDlc_ListView.setVisibility(View.VISIBLE)
                        mAlbumContainer.setVisibility(View.GONE)
                        // Mode 2 makes back return to the album list and makes delete and
                        // select-all act on mList.
                        mMode = 2
                        mActivityDlc_TvxTitle.setText(curAlbum.getGroupName())
                    }
                }
            }
        })
        mAlbumContainer.setAdapter(mAlbumAdapter)
    }

    /**
     * Builds the storage line from the used-space percentage and the total and available sizes,
     * each formatted with Formatter.formatFileSize.
     */
    fun updateSpaceText() {
        mProgress = DownloadFileUtils.getUsedSpacePercent()
        mSpaceProgress.setProgress(mProgress)
        val totalSpace = Formatter.formatFileSize(this, DownloadFileUtils.getTotalSpace())
        val avaSpace = Formatter.formatFileSize(this, DownloadFileUtils.getAvailableSpace())
        val sb = StringBuilder()
        sb.append("总空间")
        sb.append(totalSpace).append("/")
        sb.append("剩余").append(avaSpace)
        mSpaceText.setText(sb.toString())
    }

    /**
     * Delivered on the main thread with priority 1, so it runs before subscribers of the same
     * event with default priority 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEventgetDownloadList(message: DownloadEvent) {
        updateDownloadProgress(message)
    }

    /**
     * Dispatches on the event's tag; tags other than the three keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventDwn(event: EventMessage<out Any?>) {
        when {
            Keys.refreshDwnCenterKey() == event.tag -> {
                LogUtil2.error(Keys.tag(), "onEventDwn: 执行刷新")
                refresh()
            }
            Keys.refreshSpaceTextKey() == event.tag -> {
                // The storage bar is refreshed after a 500 ms delay; each event queues its own
                // message, so several events cause several refreshes.
                mRefreshHandler.sendEmptyMessageDelayed(0, 500)
            }
            Keys.updateStateKey() == event.tag -> {
                reloadList()
            }
        }
    }

    /**
     * Branches on mMessage, then dismisses mProgress2 if one was shown, whichever branch ran.
     */
    override fun run() {
        LogUtil2.error(Keys.tag(), "run: start")
        if (mMessage == 0) {
            LogUtil2.error(Keys.tag(), "run: zero")
            @Suppress("UNCHECKED_CAST")
            groupTasks(mPendingTasks as List<DownloadTask>?)
        }
        if (1 == mMessage) {
            LogUtil2.error(Keys.tag(), "run: first")
            // Errors from clearing files are only printed, so the empty state is still updated and
            // the dialog still dismissed.
            try {
                DownloadFileUtils.clearDownloadFiles(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            updateEmptyState()
        }
        if (mProgress2 != null) {
            mProgress2!!.dismiss()
        }
    }

    /**
     * Decides on the album adapter's item count, showing the placeholder and hiding the manage
     * button when it holds no albums.
     */
    fun updateEmptyState() {

        if (mAlbumAdapter.getItemCount() != 0) {
            mImg_nodata.setVisibility(View.GONE)
            mActivity_BtnDelete.setVisibility(View.VISIBLE)
        } else {
            mImg_nodata.setVisibility(View.VISIBLE)
            mActivity_BtnDelete.setVisibility(View.GONE)
        }
        mAlbumAdapter.notifyDataSetChanged()
    }

    /**
     * In the album list both the manage button and the placeholder follow albumData; in an album
     * only the button follows mList.
     */
    private fun updateDeleteButtonVisibility() {
        if (mMode == MODE_NORMAL) {
            if (albumData.size == 0) {
                mActivity_BtnDelete.setVisibility(View.GONE)
                mImg_nodata.setVisibility(View.VISIBLE)
            } else {
                mActivity_BtnDelete.setVisibility(View.VISIBLE)
                mImg_nodata.setVisibility(View.GONE)
            }
        } else {
            if (mList.isEmpty()) {
                mActivity_BtnDelete.setVisibility(View.GONE)
            } else {
                mActivity_BtnDelete.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> {
                // Edit mode is left first so selections are cleared before the view switches or
                // the activity finishes.
                exitEditMode()
                if (mMode == 2) {
                    showAlbumList()
                } else {
                    finish()
                }
            }
            R.id.activity_dlc_delete -> {
                if (mMode == MODE_NORMAL) {
                    deleteSelectedAlbums()
                } else {
                    deleteSelectedTasks()
                }
            }
            R.id.activity_dlc_clear -> {
                if (mMode == MODE_NORMAL) {
                    selectAllAlbums()
                } else {
                    selectAllTasks()
                }
            }
            R.id.text_right -> {
                LogUtil2.error(Keys.tag(), "onClick: txt_delete")
                toggleManageMode()
            }
        }
    }

    /**
     * Marks every task in the open album as selected; the next delete removes all of them.
     */
    private fun selectAllTasks() {
        mList.forEach { task -> task.setSelected(true) }
        mDownLoadAdapter.notifyDataSetChanged()
    }

    /**
     * Marks every album as checked so deleteSelectedAlbums removes them all.
     */
    private fun selectAllAlbums() {
        albumData.forEach { album -> album.setChecked(true) }
        mAlbumAdapter.notifyDataSetChanged()
    }

    /**
     * Removes the task from DownloadManager, its stored record, its files and the application's
     * cached-video list.
     */
    private fun deleteSingleTask(task: DownloadTask) {
        LogUtil2.error(Keys.tag(), "deleteSingleTask: ${task.getCoverUrl().toString()}")
        // Removes the task from both the manager and the cached-video list, unlike
        // deleteSelectedTasks, which picks one by sortIndex.
        DownloadManager.getInstance().removeTask(task)
        ApiManager2.getInstance().deleteDownload(task.id)
        DownloadFileUtils.requestDeletePath(task.path)
        mGalmevelApplication.removeCachedVideo(task)
    }

    /**
     * Removes every selected task of the open album, records analytics, deletes its server record
     * and files, and then leaves manage mode.
     */
    private fun deleteSelectedTasks() {
        var i = 0
        while (i < mList.size) {
            var task = mList.get(i)
            if (task.isSelected) {
                // Tasks with sortIndex 6 are removed from the cached-video list; every other task
                // is removed from DownloadManager.
                if (task.sortIndex != 6) {
                    DownloadManager.getInstance().removeTask(task)
                }else {
                    SelnoFenTvApplication.getInstance().removeCachedVideo(task)
                }
                // Analytics payload for the delete; the task's type and url are sent as showId and
                // showName.
                val params = HashMap<String, String>()
                params.put("videoId", task.id.toString() + "")
                params.put("videoName", task.title)
                params.put("showId", task.type.toString() + "")
                params.put("showName", task.url)
                EventTracker.trackEvent(this, "fun_deldownloads", params)
                ApiManager2.getInstance().deleteDownload(task.id)
                DownloadFileUtils.requestDeletePath(task.path)
                curAlbum.removeTask(task)
                mDelTasks.add(task)
                // Together with the increment below the net step is zero, so the same index is
                // read again once curAlbum.removeTask has taken the task out of mList.
                i--
            }
            i = i + 1
        }
        // An album left with no tasks is dropped from the album list at once.
        if (curAlbum.getTaskCount() == 0) {
            albumData.remove(curAlbum)
            mAlbumAdapter.setData(albumData)
        }
        // An empty mDelTasks means nothing was selected, so only a toast is shown and manage mode
        // stays on.
        if (mDelTasks.size == 0) {
            showToast("请选择一个选项进行删除")
        } else {
            updateDeleteButtonVisibility()
            toggleManageMode()
            mDownLoadAdapter.setData(curAlbum.getTasks())
        }

        mDelTasks.clear()

        // The UPDATE_STATE event is also received by this activity through onEventDwn, which
        // reloads and regroups the lists.
        if (playerFlag) {
            LogUtil2.error(Keys.tag(), "deleteTask: 更新数据")
            EventBus.getDefault().post(EventMessage<Any>(Keys.updateStateKey()))
        } else {
            LogUtil2.error(Keys.tag(), "deleteTask: 不能更新")
        }
    }

    /**
     * Walks albumData, deleting every checked album's tasks and removing the album; the index
     * adjustment below matches the shrinking list.
     */
    private fun deleteSelectedAlbums() {
        var i = 0
        while (i < albumData.size) {
            var album = albumData.get(i)
            if (album.isChecked()) {
                mDelTasks.add(album)
                album.deleteAllTasks()
                albumData.remove(album)
                // albumData.remove shrinks the list, so decrementing here and incrementing below
                // reads the element that moved into this slot.
                i--
            }
            i = i + 1
        }
        if (mDelTasks.size == 0) {
            showToast("请选择一个选项进行删除")
        } else {
            updateDeleteButtonVisibility()
            toggleManageMode()
            mAlbumAdapter.setData(albumData)
        }
        mDelTasks.clear()
        if (playerFlag) {
            LogUtil2.error(Keys.tag(), "deleteTask: 更新数据")
            EventBus.getDefault().post(EventMessage<Any>(Keys.updateStateKey()))
        } else {
            LogUtil2.error(Keys.tag(), "deleteTask: 不能更新")
        }
    }

    /**
     * Does nothing outside manage mode; otherwise hides the button bar, shows the storage bar, and
     * turns off and clears all selection.
     */
    fun exitEditMode() {
        if (!isNormalState) {
            isNormalState = true
            mActivity_BtnDelete.setText(R.string.title_manager)
            animateVisibility(mLinearLayout, 0)
            animateVisibility(mSpaceContainer, 2)
            setItemsChecked(false)
            updateSpaceText()
        }
    }

    /**
     * Entering manage mode shows the select-all and delete bar, hides the storage bar and makes
     * items selectable; leaving does the reverse and clears selections.
     */
    private fun toggleManageMode() {
        if (isNormalState) {
            isNormalState = false
            mLinearLayout.setVisibility(View.VISIBLE)
            animateVisibility(mSpaceContainer, 1)
            setItemsChecked(true)
            mActivity_BtnDelete.setText(R.string.title_cancel)
        } else {
            isNormalState = true
            animateVisibility(mLinearLayout, 0)
            animateVisibility(mSpaceContainer, 2)
            setItemsChecked(false)
            mActivity_BtnDelete.setText(R.string.title_manager)
        }
        updateSpaceText()
    }

    /**
     * Type 0 or 1 hides the view with the out animation; any other value shows it with the in
     * animation.
     */
    private fun animateVisibility(view: View, type: Int) {
        when (type) {
            0 -> {
                view.setVisibility(View.GONE)
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_finish_out))
            }
            1 -> {
                view.setVisibility(View.GONE)
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_finish_out))
            }
            else -> {
                view.setVisibility(View.VISIBLE)
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_finish_in))
            }
        }
    }

    /**
     * True outside manage mode; independent of mMode, which tracks album list versus task list.
     */
    private var isNormalState = true
    /**
     * The flag makes tasks and albums selectable; passing false also clears any existing
     * selection, so leaving manage mode forgets every choice.
     */
    private fun setItemsChecked(isChecked: Boolean) {
        // On an empty list the range 0..-1 is empty, so the loop body never runs.
        for (i in 0..mList.size - 1) {
            val task = mList.get(i)
            if (!isChecked && task.isSelected)
                task.isSelected = false
            task.setEnabled(isChecked)
        }

        mDownLoadAdapter.setData(mList)
        for (i in 0..albumData.size - 1) {
            val album = albumData.get(i)
            if (!isChecked && album.isChecked()) {
                album.setChecked(false)
            }
            album.setSelectable(isChecked)
        }
        mAlbumAdapter.setData(albumData)
    }

    /**
     * Tasks with sortIndex 6 are played; 3 pauses the download and records traffic, 4 or 5 resume
     * it after network checks, and other values do nothing.
     */
    fun onTaskClick(task: DownloadTask) {
        // 播放
        if (task.sortIndex == 6) {
            playTask(task)

            return
        }

        // 下载控制
        when (task.sortIndex) {
            3 -> {
                // 正在下载点击暂停
                LogUtil2.error(Keys.tag(), "setStatusForItemClick: pasuse")
                DownloadManager.getInstance().cancelTask(task)
                trackDownloadTraffic(task)
            }
            4, 5 -> {
                // 点击续传
                LogUtil2.error(Keys.tag(), "setStatusForItemClick: resume")
                // With no network only a toast is shown; on a network that is not Wi-Fi the user
                // must confirm before resuming.
                if (!DeviceUtils.isNetworkConnected(mActivity)) {
                    Toast.makeText(mActivity, "网络无连接", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!DeviceUtils.isWifiNetwork(mActivity)) {
                    showConfirmDialog(task, false)
                    return
                }
                resumeTask(task)
            }
        }
    }

    /**
     * The confirm button dismisses the dialog, optionally resets progress from task.extra and
     * deletes the task, then resumes it; the cancel button only dismisses.
     */
    protected fun showConfirmDialog(task: DownloadTask, deleteTaskFile: Boolean) {
        mDeleteDialog = DialogFactory.createNormalDialog(this, true, false,
                View.OnClickListener {
                    if (mDeleteDialog != null) {
                        mDeleteDialog!!.dismiss()
                    }
                    if (deleteTaskFile) {
                        // task.extra must hold a whole number, or toInt throws before the task is
                        // deleted.
                        task.setProgress(task.extra.toInt())
                        deleteSingleTask(task)
                    }

                    resumeTask(task)
                },
                View.OnClickListener {
                    if (mDeleteDialog != null) {
                        mDeleteDialog!!.dismiss()
                    }
                })
    }

    /**
     * Checks free space against task.endTime before handing the task back to DownloadManager; on
     * shortage only a toast is shown.
     */
    private fun resumeTask(task: DownloadTask) {
        // 空间是否够
        if (!DownloadFileUtils.hasEnoughSpace(task.endTime)) {
            showToast("SD空间不足")
            return
        }

        DownloadManager.getInstance().download(task)
    }

    /**
     * Records a download_traffic event with isPauseOrSuccess set to "0"; called when a running
     * task is paused.
     */
    private fun trackDownloadTraffic(task: DownloadTask) {
        val params = HashMap<String, String>()
        params.put("videoId", task.id.toString() + "")
        params.put("videoName", task.title)
        params.put("domain", UrlUtil.getUrlHost(task.coverUrl))
        params.put("showId", task.type.toString() + "")
        params.put("showName", task.url)
        params.put("isPauseOrSuccess", "0")
        EventTracker.trackEvent(this, "download_traffic", params)
    }

    private fun playTask(task: DownloadTask) {
        // Opens the player for the task's type and id, with the cached-video label as the source
        // name.
        PlayLauncher.playVideo(mActivity, task.type, task.id, 1, "缓存视频", 0)
    }

    private fun showToast(string: String?) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
    }

    /**
     * Drops pending callbacks on mHandler and unregisters from EventBus so no events reach the
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null)
        }
        EventBusUtil.unregister(this)
    }

    /**
     * Back leaves edit mode first. Inside an album it returns to the album list without calling
     * super, so the activity is not finished.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Keys other than back take the default path unchanged.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        var result = true
        exitEditMode()
        if (mMode == 2) {
            showAlbumList()
            // Inside an album back returns to the album list and reports the key as unhandled.
            result = false
        } else {
            result = super.onKeyDown(keyCode, event)
        }
        return result
    }

    /**
     * Buckets tasks into albums: for example task A with sortIndex 3 and tasks B and C with
     * sortIndex 6 and type 7 give the downloading album [A] and album 7 [B, C].
     */
    private fun groupTasks(tasks: List<DownloadTask>?) {

        // Null or empty input leaves the current albums untouched; reloadList clears them itself
        // in that case.
        if (tasks == null || tasks.isEmpty()) {
            return
        }

        albumHashMap.clear()
        albumData.clear()
        for (task in tasks) {
            if (task.sortIndex != 6) {
                if (albumHashMap.containsKey(Keys.cacheGroupId())) {
                    var existing = albumHashMap.get(Keys.cacheGroupId())
                    existing?.addTask(task)
                } else {
                    // 非缓存视频一律采用cacheGroupId来形成Album对象，并归类到同一类别中
                    val album = Album()
                    album.setType(Album.TypeConstants.downloadingType())
                    album.setGroupName("正在缓存")
                    album.setImagePath(task.getLocalPath())
                    album.addTask(task)
                    album.setGroupId(Keys.cacheGroupId())
                    albumHashMap.put(Keys.cacheGroupId(), album)
                }
            } else {
                if (albumHashMap.containsKey(task.type)) {
                    var existing = albumHashMap.get(task.type)
                    existing?.addTask(task)
                } else {
                    val album = Album()
                    // The first task of a group decides its album type: order 1 gives a finished
                    // album, anything else a folder.
                    album.setType(if (task.order == 1) Album.TypeConstants.finishedType() else Album.TypeConstants.folderType())
                    album.setGroupName(task.url)
                    album.setImagePath(task.localPath)
                    album.addTask(task)
                    album.setGroupId(task.type)
                    albumHashMap.put(task.type, album)
                }
            }
        }

        // The downloading album goes first, which updateDownloadProgress relies on when it reads
        // item 0.
        if (albumHashMap.get(Keys.cacheGroupId()) != null) {
            val downloadingAlbum = albumHashMap.get(Keys.cacheGroupId())
            if (downloadingAlbum == null || downloadingAlbum.getTaskCount() != 0) {
                var downloading = albumHashMap.get(Keys.cacheGroupId()) ?: return
                albumData.add(downloading)
            }
        }

        // The remaining albums follow in HashMap iteration order, not sorted by name or id.
        for (key in albumHashMap.keys) {
            var album = albumHashMap.get(key)
            if (key == Keys.cacheGroupId()) continue
            albumData.add(album!!)
        }

        mAlbumAdapter.setData(albumData)

        // In mode 2 curAlbum is rebound to the regrouped album with the same id, or emptied when
        // that group is gone, and the task list is shown again.
        if (mMode == 2) {
            if (albumHashMap.get(curAlbum.getGroupId()) != null) {
                curAlbum = albumHashMap.get(curAlbum.getGroupId()) ?: return
            } else {
                curAlbum.clearTasks()
            }
            mList = curAlbum.getTasks() ?: return
            mDownLoadAdapter.setData(mList)
        }

        updateDeleteButtonVisibility()
    }

    /**
     * Switches back to the album view, restores the download title and sets mMode to MODE_NORMAL.
     */
    private fun showAlbumList() {
        mAlbumContainer.visibility = View.VISIBLE
        mAlbumAdapter.setData(albumData)
        mActivityDlc_ListView.visibility = View.GONE
        mActivityDlc_TvxTitle.setText(R.string.download)
        mMode = MODE_NORMAL
        updateDeleteButtonVisibility()
    }

    /**
     * Needs mChannel, which is set when an album is opened; while it is null the method returns
     * without starting anything.
     */
    fun openDownloadMore() {
        val intent = Intent(this, DownloadMoreActivity::class.java)
        mChannel?.run {
            intent.putExtra("channel", this as Serializable)
        } ?: return
        startActivity(intent)
        overridePendingTransition(R.anim.activity_open, R.anim.activity_stay)
    }

    /**
     * Searches only the first album in the adapter for the task with the event's id and copies its
     * times, sortIndex and state from the event.
     */
    fun updateDownloadProgress(message: DownloadEvent) {
        if (mAlbumAdapter.getItemCount() == 0) return
        val album = mAlbumAdapter.getItem(0) as Album
        var tasks = album.getTasks()

        for (i in 0..tasks.size - 1) {
            if (tasks[i].id == message.downloadData.id) {
                tasks[i].startTime = message.downloadData.startTime
                tasks[i].endTime = message.downloadData.endTime
                tasks[i].sortIndex = message.downloadData.sortIndex
                tasks[i].state = message.downloadData.state
                break
            }
        }

        // The task list is rebound from mList, and the album list is redrawn only when the first
        // album is the downloading one.
        mDownLoadAdapter.setData(mList)
        if ((mAlbumAdapter.getItem(0) as Album).getType() == Album.TypeConstants.downloadingType())
            mAlbumAdapter.notifyDataSetChanged()
    }

}
