/*
 * Settings screen that binds its layout to a SettingsViewModel and then wires two persisted
 * toggles (push notifications and downloading on mobile data) plus rows for update check, download
 * location, feedback and cache clearing. The cache size is computed on an RxJava io thread and
 * written to file_size on the main thread, and every such subscription is held in one
 * CompositeDisposable that onDestroy disposes. The clear-cache dialog is built once during setup
 * and only shown from onClick. Its confirm action clears several caches and starts a new size
 * computation.
 */
package com.selnofen.mine.setting

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.igexin.sdk.PushManager
import com.selnofen.SelnoFenTvApplication
import com.selnofen.base.activity.StatusActivity
import com.selnofen.service.response.ResponseListener
import com.selnofen.service.response.RspConfig
import com.umeng.analytics.MobclickAgent

import valtalio.mobile.R

import java.math.BigDecimal
import java.util.HashMap

import unnamed.ConfigRepository
import unnamed.CacheFileUtils
import unnamed.DeviceUtils
import unnamed.DialogFactory
import unnamed.DownloadManager
import unnamed.DownloadTask
import unnamed.EventTracker
import unnamed.FeedbackLauncher
import unnamed.FileUtils
import unnamed.NetPromptSettings
import unnamed.PreferenceUtils
import unnamed.PushTags
import unnamed.SettingsBinding
import unnamed.SettingsViewModel
import unnamed.UpdateManager

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 设置界面
 *
 */
class SettingActivity : StatusActivity(), View.OnClickListener {

    companion object {
        private var instanceCount = 1
    }

    private lateinit var context: Context
    /**
     * Nullable because it is assigned only in showClearCacheDialog, and the dialog's own buttons
     * reach it through safe calls.
     */
    private var clearCacheDialog: Dialog? = null
    /**
     * Each call to loadCacheSize adds one subscription here, including the calls made after a
     * cache clear.
     */
    private val disposables = CompositeDisposable()
    private lateinit var binding: SettingsBinding
    private lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent and attachToRoot false, then handed to setContentView, so the
        // binding root becomes the whole content view.
        binding = DataBindingUtil.inflate<SettingsBinding>(LayoutInflater.from(this), R.layout.activity_setting, null, false)
        rootView = binding.root;
        setContentView(binding.root)
        val viewModel = SettingsViewModel(this)
        binding.setViewModel(viewModel)
        viewModel.initTitle()

        // context is lateinit and is read throughout setupViews and its listeners, so it must be
        // assigned before setupViews runs.
        context = this

        setupViews()
    }

    private fun setupViews() {
        val progressBar = rootView.findViewById<ProgressBar>(R.id.progressBar)!!
        progressBar.indeterminateDrawable = context.resources.getDrawable(R.drawable.progress)

        val cbxNetPrompt = rootView.findViewById<CheckBox>(R.id.cbx_netprompt)!!
        // The stored value is applied before the listener is attached, so this initial assignment
        // does not fire the push on/off logic.
        cbxNetPrompt.isChecked = NetPromptSettings.isEnabled(context)
        // Each toggle saves the setting first, then switches the push service and tag subscription
        // to match, and records an event whose on-off value is "open" or "close".
        cbxNetPrompt.setOnCheckedChangeListener { buttonView, isChecked ->
            NetPromptSettings.setEnabled(context, isChecked)
            val props = HashMap<String, String>()
            if (isChecked) {
                PushManager.getInstance().turnOnPush(applicationContext)
                PushTags.subscribe(context)
                props.put("on-off", "open")
            } else {
                PushManager.getInstance().turnOffPush(applicationContext)
                PushTags.unsubscribe(context)
                props.put("on-off", "close")
            }

            EventTracker.track(context, "SettingActivity.push", props)
        }

        // cbx_mobile_download
        val cbxDownloadOnMobile = rootView.findViewById<CheckBox>(R.id.cbx_mobile_download)!!
        cbxDownloadOnMobile.isChecked = PreferenceUtils.isMobileDownload()
        cbxDownloadOnMobile.setOnCheckedChangeListener { buttonView, isChecked ->
            PreferenceUtils.setMobileDownload(isChecked)

            // Only switching the option off while currently on a mobile network cancels tasks.
            // Switching it on, or switching it off on another network, just saves the preference.
            if (!isChecked && DeviceUtils.isMobileNetwork(context)) {
                val downloadManager = DownloadManager.getInstance()
                val taskList: MutableList<DownloadTask> = downloadManager.tasks

                // on a mobile network, cancel the downloading tasks whose value is 3
                taskList
                    .filter { it.getSortIndex() == 3 }
                    .forEach { DownloadManager.getInstance().cancelTask(it) }
            }

        }

        val updata = rootView.findViewById<View>(R.id.layout_updata)!!
        updata.setOnClickListener(this)
        val downloads = rootView.findViewById<View>(R.id.layout_download)!!
        downloads.setOnClickListener(this)
        val feedBack = rootView.findViewById<View>(R.id.feedback)!!
        feedBack.setOnClickListener(this)
        // All four rows share this activity as listener, and onClick tells them apart by view id.
        rootView.findViewById<View>(R.id.layout_clearCache)!!.setOnClickListener(this)

        loadCacheSize()
        // This only builds the dialog, and nothing is shown at this point.
        showClearCacheDialog()
    }

    private fun loadCacheSize() {
        disposables.add(Observable.create(ObservableOnSubscribe<Any> {
            val cacheSize = FileUtils.getFolderSize(FileUtils.getExternalCacheDir(context))
            val fileSize = FileUtils.getFolderSize(SelnoFenTvApplication.getApplication().cacheDir)
            // The sum is rounded half up to two decimals, and toFloat then drops trailing zeros.
            // For example, a sum of 12.5 becomes 12.50, then 12.5f, and the text reads "12.5M".
            val bd = BigDecimal((cacheSize + fileSize).toDouble())
            val num = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
            val descriPreference =
                    StringBuilder().append(num).append("M").toString()
            it.onNext(descriPreference)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(argument: Any) {
                    // The only value emitted upstream is the size string, so this cast matches it.
                    showSize(argument as String)
                }

                fun showSize(sizeText: String) {
                    val fileSize = rootView.findViewById<TextView>(R.id.file_size)!!
                    fileSize.text = sizeText
                }
            }))
    }

    /**
     * 创建清除cache对话框
     */
    private fun showClearCacheDialog() {
        // The first listener handles confirming the clear, and the second only closes the dialog.
        clearCacheDialog = DialogFactory.createClearDialog(context, false, false,
                View.OnClickListener {
                    clearCacheDialog?.dismiss()
                    FileUtils.clearCache(context)
                    CacheFileUtils.clearAdDownloadFiles()

                    // A throwaway WebView is created only to call clearCache(true), which also
                    // removes disk files, and is destroyed right away.
                    WebView(context).run {
                        clearCache(true)
                        destroy()
                    }

                    // The size is recomputed asynchronously after the synchronous deletions above,
                    // so the displayed value reflects the cleared state.
                    loadCacheSize()

                    EventTracker.track(context, "con_clearCache", null)
                    MobclickAgent.onEvent(context, "con_clear_cache")

                } as View.OnClickListener,
                View.OnClickListener {
                    clearCacheDialog?.dismiss()
                } as View.OnClickListener)

    }

    private fun showSdCardWarning() {
        Toast.makeText(context, "缓存过程中切换SD卡可能导致缓存失败", Toast.LENGTH_SHORT).show()
        // The toast appears first, then a dialog built from the application's list of SD cards.
        DialogFactory.showDownloadSettingDialog(context, true, SelnoFenTvApplication.getApplication().getSdCards())
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops a size computation still in flight from writing
        // into this screen's views.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onClick(v: View) {
        val intent = Intent()
        when (v.id) {
            R.id.layout_updata -> {
                MobclickAgent.onEvent(this, "cool_tv_mobile_click_check_update")
                // UpdateManager runs only when the config request succeeds, using
                // config.data.upgrade. The con_update event below is recorded at once, whatever
                // the request's outcome.
                ConfigRepository.getInstance().requestConfigFromNet(this, false, object : ResponseListener<RspConfig> {

                    override fun onSuccess(config: RspConfig) {
                        handleConfig(config)
                    }

                    fun handleConfig(config: RspConfig) {
                        UpdateManager.getInstance().check(this@SettingActivity, true, config.data.upgrade)
                    }

                    override fun onFail(throwable: Throwable) {

                    }
                })

                EventTracker.track(context, "con_update", null)

            }


            R.id.layout_download -> showSdCardWarning()
            // This shows the dialog instance created during setupViews rather than building a new
            // one.
            R.id.layout_clearCache -> DialogFactory.showDialog(clearCacheDialog)
            R.id.feedback -> {
                FeedbackLauncher.openFeedback(this)
            }
        }


    }
}
