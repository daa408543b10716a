/*
 * Shows a channel's programme guide as five swipeable day tabs, each page a PlayReviewFragment for
 * the channel passed in through the newInstance arguments. onCreateView inflates the binding,
 * reads the channel, wires up the view model and the event bus, and then builds the pager.
 * onDestroyView undoes those registrations. An "is_show_review" event sets isReview, which is read
 * only when the adapter creates a page.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import valtalio.mobile.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EpgFragment : Fragment() {

    private lateinit var viewModel: ControlBarViewModel
    private lateinit var binding: TabsBinding
    private lateinit var channel: ShowChannelInfo

    /**
     * Passed to each page when getItem builds it, so pages created before the review event keep
     * the value they were built with.
     */
    private var isReview: Boolean = false
    private val tabTitles = arrayOfNulls<String>(5)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BindingInflater.inflate(LayoutInflater.from(activity), R.layout.fragment_epg, container, false)
        // This casts to a non-null type, so the fragment must be created through newInstance. If
        // the arguments are missing, this line throws.
        channel = arguments?.getSerializable(KEY_CHANNEL) as ShowChannelInfo
        if (activity != null) {
            viewModel = ControlBarViewModel(activity!!)
            // These register/unregister calls are paired with the ones in onDestroyView, and so
            // are the EventBus calls.
            viewModel.register()
            EventBusUtil.register(this)
            binding.setViewModel(viewModel)
            initViewPager()
            return binding.root
        }

        return binding.root
    }

    override fun onDestroyView() {
        viewModel.unregister()
        EventBusUtil.unregister(this)
        super.onDestroyView()
    }

    private fun initViewPager() {
        initTabTitles()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // With five pages, a limit of 5 keeps every other page within range, so all five fragments
        // are created and kept while swiping.
        binding.viewPager.offscreenPageLimit = 5
        if (activity != null) {
            binding.viewPager.adapter = EpgPagerAdapter(childFragmentManager, activity!!, tabTitles)
            // Opens on position 3, whose page receives tabIndexes[3] = 1.
            binding.viewPager.currentItem = 3
            // This must come after the adapter is set, because the tabs take their labels from
            // getPageTitle.
            binding.tabs.setupWithViewPager(binding.viewPager)
        }
    }

    private fun initTabTitles() {
        // Slots 1 to 4 hold fixed labels; only slot 0 is computed.
        tabTitles[0] = TimeFormatUtils.formatChineseDate(4)
        tabTitles[1] = "前天"
        tabTitles[2] = "昨天"
        tabTitles[3] = "今天"
        tabTitles[4] = "明天"
    }

    inner class EpgPagerAdapter(fm: FragmentManager, private val context: Context, private val titles: Array<String?>) : FragmentStatePagerAdapter(fm) {
        private val count = 5
        /**
         * Maps a pager position to the index handed to PlayReviewFragment in reverse order:
         * position 0 gets 4 and position 4 gets 0.
         */
        private val tabIndexes = intArrayOf(4, 3, 2, 1, 0)

        override fun getItem(position: Int): Fragment? {
            return PlayReviewFragment.newInstance(channel, tabIndexes[position], position, false, isReview)
        }

        override fun getCount(): Int {
            return count
        }

        override fun getPageTitle(position: Int): CharSequence {
            // An unfilled title is shown as an empty tab label.
            return titles[position] ?: ""
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserEvent(event: EventMessage<*>) {
        when (event.tag) {
            "is_show_review" -> {
                isReview = true
            }
        }
    }

    companion object {
        private const val TAG = "EpgFragment"
        private const val KEY_CHANNEL = "channel"

        fun newInstance(ch: ShowChannelInfo): EpgFragment {
            val bundle = Bundle()
            bundle.putSerializable(KEY_CHANNEL, ch)

            val fragment = EpgFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
