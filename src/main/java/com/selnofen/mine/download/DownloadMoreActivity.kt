/*
 * Shows a DownloadFragment for one item that arrives in the launching intent under the "channel"
 * extra, paired with the fixed cache key from the companion object. initView stores the item, and
 * initData hands it to the fragment and adds the fragment to fragment_container. The remaining
 * overrides set the status bar color and play a close animation when the screen finishes.
 */
package com.selnofen.mine.download

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.selnofen.base.activity.BaseAppActivity

import valtalio.mobile.R

import unnamed.DownloadFragment
import unnamed.VideoListItem as DownloadItem
import unnamed.StatusBarUtils

class DownloadMoreActivity : BaseAppActivity() {

    private lateinit var item: DownloadItem
    public override fun getLayoutId(): Int {
        return R.layout.activity_download_more
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        setupListeners()
    }

    public override fun getTitleBarId(): Int {
        return 0
    }

    public override fun initView() {
        // A missing or mistyped "channel" extra makes this cast throw. item is lateinit, so this
        // must run before initData reads it.
        item = intent.getSerializableExtra("channel") as DownloadItem
    }

    public override fun initData(rootView: View, savedInstanceState: Bundle?) {
        // getCacheKey returns a constant, so every instance of this screen gives its fragment the
        // same key.
        val fragment = DownloadFragment.newInstance(item, getCacheKey())
        addFragment(fragment, "download")
    }

    public override fun initBeforeLayout() {
        // The return value of setLightStatusBar picks the color: 0 selects the dark toolbar color,
        // and any other value selects the regular one.
        if (StatusBarUtils.setLightStatusBar(this) == 0) {
            StatusBarUtils.setStatusBarColor(this, R.color.bg_home_top_toolbar_dark)
        } else {
            StatusBarUtils.setStatusBarColor(this, R.color.bg_home_top_toolbar)
        }
        StatusBarUtils.setLightStatusBar(this)
    }

    private fun addFragment(fragment: Fragment, tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment_container, fragment, tag)
        // commit schedules the transaction, so the fragment is attached shortly after this call
        // returns rather than during it.
        transaction.commit()
    }


    private fun setupViews() {}

    private fun setupListeners() {}

    public override fun finish() {
        super.finish()
        // This runs right after super.finish so the transition applies to this exit: activity_stay
        // for the screen beneath and activity_close for this one.
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_close)
    }

    companion object {

        /**
         * Each call returns the same literal, so callers can rely on a stable key.
         */
        fun getCacheKey(): String {
            return "my_cahce"
        }
    }

}
