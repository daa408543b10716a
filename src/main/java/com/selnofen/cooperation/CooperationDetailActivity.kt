/*
 * Shows the channels of one cooperation entry, passed in the launching intent, as a two-column
 * grid backed by a view model that onCreate creates and refreshes. Channel lists, empty-result
 * notices and EPG refreshes arrive as main-thread EventBus messages. These messages feed the
 * adapter and tell the view model that its results changed. The activity stays registered with the
 * bus from onCreate until onDestroy.
 */
package com.selnofen.cooperation

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.selnofen.base.activity.StatusActivity
import com.selnofen.service.response.RspCooperation
import valtalio.mobile.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdBase
import unnamed.ChannelChildAdapter
import unnamed.ChannelListBinding
import unnamed.CooperationViewModel2
import unnamed.EventBusUtil
import unnamed.EventMessage
import unnamed.ResourceUtil
import unnamed.Epg

class CooperationDetailActivity : StatusActivity() {

    private lateinit var mBinding: ChannelListBinding
    private lateinit var mViewModel: CooperationViewModel2
    private lateinit var mAdapter: ChannelChildAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DataBindingUtil.setContentView(this, R.layout.cp_channels)
        // Requires the launching intent to carry a RspCooperation.DataBean under this key, because
        // the cast is unchecked.
        val data = intent.getSerializableExtra("ChannelCategoryActivity") as RspCooperation.DataBean
        mViewModel = CooperationViewModel2(this, data)
        mBinding.setViewModel(mViewModel)
        mViewModel.refresh()
        EventBusUtil.register(this)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Two columns that scroll vertically, in normal (not reversed) order.
        mBinding.customListView.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        mAdapter = ChannelChildAdapter(this)
        mBinding.customListView.adapter = mAdapter
        mBinding.progressBar.indeterminateDrawable = ResourceUtil.getDrawableById(R.drawable.loading_progress)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    @Subscribe(priority = 6, threadMode = ThreadMode.MAIN)
    fun onEventsetChannel(message: EventMessage<AdBase>) {
        if (message.tag == "get_channel_data") {
            val channelList = message.data as ArrayList<AdBase>
            // The same list goes to the adapter for display and is appended to the view model's
            // results before the view model is told of the update.
            mAdapter.setItems(channelList)
            mViewModel.results.addAll(channelList)
            mViewModel.onResultsUpdated()
        }
    }


    /**
     * Reacts only to the data_null tag and notifies the view model without adding any results.
     */
    @Subscribe(priority = 7, threadMode = ThreadMode.MAIN)
    fun onEventgetNullData(message: EventMessage<*>) {
        if (message.tag == "data_null") {
            mViewModel.onResultsUpdated()
        }
    }

    @Subscribe(priority = 9, threadMode = ThreadMode.MAIN)
    fun onEventupdateEpg(message: EventMessage<Epg>?) {
        if (message != null) {
            // An EPG refresh leaves the list as it is but re-notifies the view model and rebinds
            // every adapter row.
            if (message.tag == "refresh_currepg") {
                mViewModel.onResultsUpdated()
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}
