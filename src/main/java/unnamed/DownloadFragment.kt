/*
 * Shows the download panel for one video: it picks a quality from a bottom popup and lists
 * episodes in a grid whose adapter is fed from the view model's series. onCreateView reads the
 * arguments first, because the view model is built from the item and from they fill in. It then
 * hooks three view-model observables: a series change resizes the grid and refills the adapter,
 * inserted episodes rebuild the popup list, and showDownloadPanel turning true opens the popup.
 * Dismissing the popup sets that flag back to false so it can fire again. The fragment is
 * registered on the event bus from onCreate to onDestroy and pops itself for some event tags.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ObservableField
import android.databinding.ObservableList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.PopupWindow

import com.selnofen.mine.download.DownloadMoreActivity

import valtalio.mobile.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnimatedHeaderFooterAdapter as BaseListAdapter
import unnamed.BaseViewHolder as ViewHolder
import unnamed.ChannelItem as DefinitionItem
import unnamed.DownloadListAdapter2 as DownloadAdapter2
import unnamed.VideoListItem as Channel2

class DownloadFragment : Fragment() {

    /**
     * Lateinit fields are first filled in onCreateView, through initArguments and the activity
     * block, so reading them earlier throws.
     */
    private lateinit var binding: VideoDetailBinding
    private lateinit var viewModel: PlayDownloadListViewModel
    private lateinit var item: Channel2
    /**
     * Flips on each onCreateAnimation call, so the two slide styles alternate.
     */
    private var isEntering = false
    private lateinit var downloadAdapter: DownloadAdapter2
    private var series :ChannelSeries? = null
    private lateinit var from: String
    /**
     * The popup's rows: the view model's episodes plus one trailing entry whose click only
     * dismisses.
     */
    private val items = ArrayList<DefinitionItem>()
    /**
     * Built lazily together with popupWindow on the first showQualityPopup, then reused.
     */
    private var qualityAdapter: QualityAdapter? = null
    private var popupWindow: PopupWindow? = null

    companion object {
        private val keyChannel = "key_channel"

        private val keyFrom = "key_from"

        private val keySeries = "key_series"

        /**
         * Shared duration, in milliseconds, for the slide animations in onCreateAnimation.
         */
        val animDuration = 300L

        fun newInstance(downloadItem: Channel2, from: String) = DownloadFragment().apply {
            arguments = Bundle().apply {
                putSerializable(DownloadFragment.keyChannel, downloadItem)
                putString(DownloadFragment.keyFrom, from)
            }
        }

        /**
         * Same as newInstance, but the series argument makes onCreateView call loadSeries and skip
         * loadVideoDetail.
         */
        fun newInstanceWithSeries(downloadItem: Channel2, from: String, series: ChannelSeries) = DownloadFragment().apply {
            arguments = Bundle().apply {
                putSerializable(DownloadFragment.keyChannel, downloadItem)
                putString(DownloadFragment.keyFrom, from)
                putSerializable(DownloadFragment.keySeries, series)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtil.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted before unregistering; onEventonReturn has no branch for this tag, so only other
        // subscribers act on it.
        EventBus.getDefault().post(EventMessage<Any>("download_fragment_destroy"))
        EventBusUtil.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.fragment_download, container, false)

        initArguments()

        activity?.let { it ->
            viewModel = PlayDownloadListViewModel(it, item, from)
            binding.setItem(viewModel)

            // Grid sizing and adapter filling wait for the series callback below, not for this
            // call.
            viewModel.refreshStorageInfo()
            viewModel.series.addOnPropertyChangedCallback(object : android.databinding.Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: android.databinding.Observable, propertyId: Int) {
                    // The cached series is replaced on every change, so it no longer reflects the
                    // argument passed to newInstanceWithSeries.
                    series = (sender as ObservableField<ChannelSeries>).get()

                    // Long episode labels get a two-column grid, short ones five columns
                    if (hasLongNames(series!!.channelGroups)) {
                        binding.recyclerView.layoutManager = GridLayoutManager(activity, 2)
                    } else {
                        binding.recyclerView.layoutManager = GridLayoutManager(activity, 5)
                    }

                    downloadAdapter.setItems(series!!.channelGroups)
                }
            })
            viewModel.episodes.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<DefinitionItem>>() {
                override fun onChanged(sender: ObservableList<DefinitionItem>) {}
                override fun onItemRangeChanged(sender: ObservableList<DefinitionItem>, positionStart: Int, itemCount: Int) {}
                override fun onItemRangeInserted(sender: ObservableList<DefinitionItem>, positionStart: Int, itemCount: Int) {
                    // Each insert resets the selection to the first quality before the popup list
                    // is rebuilt.
                    viewModel.selectEpisode(0)
                    items.clear()
                    items.addAll(sender)
                    // Example: three qualities give a four-row list, and index 3 is this trailing
                    // entry.
                    items.add(DefinitionItem().apply {
                        logo = "取消"
                    })
                }

                override fun onItemRangeMoved(sender: ObservableList<DefinitionItem>, fromPosition: Int, toPosition: Int, itemCount: Int) {}
                override fun onItemRangeRemoved(sender: ObservableList<DefinitionItem>, positionStart: Int, itemCount: Int) {}
            })
            viewModel.showDownloadPanel.addOnPropertyChangedCallback(object : android.databinding.Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: android.databinding.Observable, propertyId: Int) {
                    // The popup opens only on a change to true; the dismiss listener's set(false)
                    // also fires this callback, which then does nothing.
                    if (viewModel.showDownloadPanel.get() == true) {
                        showQualityPopup()
                    }
                }
            })

            // With a series taken from the arguments, the detail request is skipped and that
            // series is loaded directly.
            if (series == null) {
                viewModel.loadVideoDetail()
            } else {
                viewModel.loadSeries(series!!)
            }
        }

        return binding.root
    }

    private fun showQualityPopup() {
        // Builds the popup, its list and its adapter only once; later calls only refresh the rows
        // and show the popup again.
        if (popupWindow == null) {
            val contentView = (activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as android.view.LayoutInflater) .inflate(
                    R.layout.popupwindow_quality, null, false)
            popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {

                // 设置显示和隐藏动画
                animationStyle = R.style.PopupWindowBottomFade

                isFocusable = true //设置PopupWindow可获得焦点
                isOutsideTouchable = true //设置PopupWindow外部区域可触摸
                update()

                // Sets a fully transparent background, so only the inflated content is seen.
                setBackgroundDrawable(ColorDrawable(0))

                // Clearing the flag lets the next true value reopen the popup, and the fade-in
                // undoes the dimming begun in showQualityPopup.
                setOnDismissListener {
                    viewModel.showDownloadPanel.set(false)
                    createFadeInAnimator().start()
                }
            }
            val recyclerView = contentView.findViewById<View>(R.id.recyclerView) as RecyclerView
            qualityAdapter = QualityAdapter(items).apply {
                setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Example: with four rows, a click at position 3 only dismisses and leaves
                        // the selected episode unchanged.
                        if (position != items.size - 1) {
                            // last item is "取消"
                            viewModel.selectEpisode(position)
                        }
                        popupWindow?.dismiss()
                    }
                })
            }
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = qualityAdapter
        }

        // Runs on every show so the rows reflect the latest items and the current selectedPosition
        // highlight.
        qualityAdapter?.notifyDataSetChanged()
        popupWindow?.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)

        // Dims the activity window from alpha 1.0 to 0.5 over 300 ms while the popup is up.
        createFadeOutAnimator().start()
    }

    private fun createFadeOutAnimator(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(1.0f, 0.5f)
        animator.addUpdateListener { valueAnimator ->
            val alpha = valueAnimator.animatedValue as Float
            setWindowAlpha(alpha)
        }
        animator.duration = 300

        return animator
    }

    private fun createFadeInAnimator(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0.5f, 1.0f)
        animator.addUpdateListener { valueAnimator ->
            val alpha = valueAnimator.animatedValue as Float
            setWindowAlpha(alpha)
        }
        animator.duration = 300

        return animator
    }

    /**
     * Reassigns the attributes object because the window applies a changed alpha only when its
     * attributes are set again.
     */
    private fun setWindowAlpha(alpha: Float) {
        activity?.let {
            val lp = it.window.attributes
            lp.alpha = alpha
            it.window.attributes = lp
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the view model's lifetime to the view's, while this fragment stays registered
        // until onDestroy.
        viewModel.unregisterEventBus()
    }

    private fun initArguments() {
        val bundle = arguments
        if (bundle != null) {
            item = bundle.getSerializable(DownloadFragment.keyChannel) as Channel2
            from = bundle.getString(DownloadFragment.keyFrom)!!
            // A null result means no series was passed, and onCreateView then takes the
            // loadVideoDetail path.
            series = bundle.getSerializable(DownloadFragment.keySeries) as ChannelSeries?

            binding.recyclerView.layoutManager = GridLayoutManager(activity, 5)
            // A missing context returns here, before the adapter is created or attached.
            val context = context ?: return
            downloadAdapter = DownloadAdapter2(context, item)
            binding.recyclerView.adapter = downloadAdapter
        }
    }

    /**
     * Returns true as soon as one group's urlList name is over three characters: "1080" (4) picks
     * two columns and "12" (2) keeps five.
     */
    private fun hasLongNames(list: List<ChannelDwn>): Boolean {
        for (con in list) {
            if (con.urlList != null && con.urlList.name.length > 3) {
                return true
            }
        }

        return false
    }

    override fun onResume() {
        super.onResume()
        view?.let { it ->
            it.setOnTouchListener(TouchBlocker().touchListener)
            it.isFocusableInTouchMode = true
            it.requestFocus()
            // The listener only gets key events while the view has focus, which the two lines
            // above request.
            it.setOnKeyListener { _, keyCode, event ->
                return@setOnKeyListener if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // When from equals DownloadMoreActivity's cache key, back closes the whole
                    // activity; otherwise it only pops this fragment.
                    if (DownloadMoreActivity.getCacheKey() == from) {
                        activity?.finish()
                    } else {
                        fragmentManager?.popBackStack()
                    }
                    true
                } else if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consuming the down event too keeps the activity's own back handling from
                    // running before the up event is handled here.
                    true // disable default back action
                } else {
                    false
                }
            }
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // The first call returns style 1 and sets the flag, the next returns style 2 and clears
        // it, and the pattern repeats.
        if (isEntering) {
            isEntering = false
            return SlideAnimation.create(2, enter, animDuration)
        }

        isEntering = true
        return SlideAnimation.create(1, enter, animDuration)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventonReturn(eventMessage: EventMessage<*>) {
        // Both tags close the panel by popping the back stack; other tags are ignored.
        when (eventMessage.tag) {
            "hide_download_menu" -> {
                fragmentManager?.popBackStack()
            }
            "LANDSPACE" -> {
                fragmentManager?.popBackStack()
            }
        }
    }

    /**
     * Inner class so convert can read viewModel.selectedPosition to highlight the chosen row.
     */
    inner class QualityAdapter(data: List<DefinitionItem>) : BaseListAdapter<DefinitionItem>(R.layout.item_popwindow_quality, data) {
        override fun convert(helper: ViewHolder, item: DefinitionItem) {
            helper.setText(R.id.popup_text, item.logo)

            // Compares the row index with the view model's selected index, so the trailing entry
            // is never red unless that index lands on it.
            if (helper.adapterPosition == viewModel.selectedPosition) {
                helper.setTextColor(R.id.popup_text, Color.RED)
            } else {
                helper.setTextColor(R.id.popup_text, Color.BLACK)
            }

            // Hides the divider under the last row, which is the trailing entry when the list
            // comes from the episode callback.
            if (helper.adapterPosition == data.size - 1) {
                helper.setVisible(R.id.popup_line, false)
            } else {
                helper.setVisible(R.id.popup_line, true)
            }
        }
    }
}
