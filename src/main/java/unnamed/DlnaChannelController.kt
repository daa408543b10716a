/*
 * Manages channel switching while video is cast to a DLNA renderer and passes each playable
 * address to a PlayUrlListener. It builds a list of stream entries and moves a selection through
 * it. playNext, playPrevious and position events each mark the controller busy and ask eventSender
 * to load a channel. When the event bus delivers the loaded channel, startPlayback resolves its
 * address. onStart registers for events and fills the list, and onStop unregisters and resets all
 * selection state.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.selnofen.SelnoFenTvApplication
import com.selnofen.service.response.RspAllStream
import com.selnofen.types.ChannelInfo
import com.selnofen.videourlencryption.VideoUrlEncryption
import valtalio.mobile.R
import org.greenrobot.eventbus.Subscribe

class DlnaChannelController(context: Context, private val dlnaPanel: DlnaPanel)
{
    private val channelListView: ChannelSwitchAdapter = ChannelSwitchAdapter(context)
    private val dlnaItems = ArrayList<VideoEntry>()
    private var currentChannel: ShowChannelInfo? = null
    private var playingUrl: String = ""
    /**
     * Position of the current entry in dlnaItems, or -1 when none is known. loadStreams,
     * selectItem and startChannel set it.
     */
    private var selectedIndex: Int = -1
    /**
     * Blocks further switches while one is loading. It is set true when a switch starts and
     * cleared only by onStop or setBusy(false).
     */
    private var busy: Boolean = false
    private var listener: PlayUrlListener? = null
    /**
     * Built with the same code value that onEvent handles as a loaded channel.
     */
    private val eventSender = ChannelDetailViewModel(393305)

    fun getChannelListView(): ChannelSwitchAdapter = channelListView

    val isDlnaChannel: Boolean get() = if (currentChannel == null) false else currentChannel is VideoEntry

    fun setCurrentChannel(channel: ShowChannelInfo)
    {
        currentChannel = channel
    }

    fun setPlayingUrl(url: String)
    {
        playingUrl = url
    }

    /**
     * The result always comes back through the listener. It is an empty string when no channel is
     * set, or when a P2P address comes back while the device has no WiFi address.
     */
    fun startPlayback()
    {
        if (currentChannel == null)
        {
            listener?.onUrlReady("")
            return
        }

        var url = playingUrl
        // The renderer plays plain addresses only, so an encrypted one is decrypted as the player does
        if (url.isNotEmpty() && !url.startsWith("http") && !url.contains("storage"))
        {
            // A failed decryption gives an empty address, which is still passed on for channels
            // whose playType is not 4. Addresses starting with http or containing storage are used
            // unchanged.
            url = try { VideoUrlEncryption.getInstance().getVideoUrl(url) } catch (e: Exception) { "" }
        }
        // Entries with playType 4, which includes every entry loadStreams builds, ignore
        // playingUrl. They get their address from P2pManager at the current playback progress.
        if (currentChannel?.playType == 4)
        {
            P2pManager.getInstance().requestPlayUrl(currentChannel as ChannelInfo, ChannelManager.getInstance().progress.toInt(), object : P2pManager.PlayUrlCallback
            {
                override fun onUrl(url: String)
                {
                    val ip = DeviceUtils.getWifiIpAddress(SelnoFenTvApplication.instance)
                    if (!TextUtils.isEmpty(ip))
                    {
                        // The local P2P proxy address must be reachable by the renderer, so use the device's WiFi address
                        listener?.onUrlReady(url.replace("127.0.0.1", ip!!))
                    }
                    else
                    {
                        listener?.onUrlReady("")
                    }
                }
            })
        }
        else
        {
            listener?.onUrlReady(url)
        }
    }

    fun setListener(listener: PlayUrlListener?)
    {
        this.listener = listener
    }

    interface PlayUrlListener
    {
        fun onUrlReady(url: String)
    }

    fun playNext()
    {
        if (isBusy())
        {
            ToastUtils.showToastRes(R.string.dlna_please_wait)
            return
        }
        // No entry is found when the list is empty or the playing media is not in it. Nothing
        // changes then, and busy stays false.
        val item = selectItem(true)
        if (item != null)
        {
            // With the old address cleared, startPlayback sends an empty or P2P address unless
            // setPlayingUrl is called again for the new channel.
            playingUrl = ""
            currentChannel = item
            setBusy(true)
            eventSender.loadChannel(item)
        }
    }

    fun playPrevious()
    {
        if (isBusy())
        {
            ToastUtils.showToastRes(R.string.dlna_please_wait)
            return
        }
        val item = selectItem(false)
        if (item != null)
        {
            playingUrl = ""
            currentChannel = item
            setBusy(true)
            eventSender.loadChannel(item)
        }
    }

    /**
     * Handles a position event. Unlike playNext, it takes the index from the event and also shows
     * the landscape switch hint.
     */
    private fun startChannel(index: Int, channel: ShowChannelInfo)
    {
        if (isBusy())
        {
            ToastUtils.showToastRes(R.string.dlna_please_wait)
            return
        }
        dlnaPanel.showLandscapeSwitchHint()
        playingUrl = ""
        setBusy(true)
        selectedIndex = index
        currentChannel = channel
        eventSender.loadChannel(channel)
    }

    fun onStart()
    {
        EventBusUtil.register(this)
        // loadStreams runs first because it sets selectedIndex for the playing media, and the
        // adapter then highlights that position.
        loadStreams()
        channelListView.setSelectedPosition(selectedIndex)
        channelListView.setItems(dlnaItems)
    }

    fun onStop()
    {
        EventBusUtil.unregister(this)
        channelListView.setItems(null)
        dlnaItems.clear()
        busy = false
        selectedIndex = -1
        currentChannel = null
    }

    /**
     * Dispatches by code. 393312 sends an empty address, 393305 carries the loaded channel and
     * starts playback, 393281 refreshes the panel when its data is false, and 393313 carries a
     * list position to switch to. Each cast assumes its code carries that data type.
     */
    @Subscribe(sticky = false)
    fun onEvent(event: EventMessage<Any>)
    {
        when (event.code)
        {
            393312 ->
            {
                listener?.onUrlReady("")
            }
            393305 ->
            {
                currentChannel = event.data as ShowChannelInfo
                startPlayback()
            }
            393281 -> if (!(event.data as Boolean)) dlnaPanel.refreshLayout()
            393313 ->
            {
                val channel = event.data as ChannelItemViewModel2.ChannelPosition
                startChannel(channel.position, channel.channel as ShowChannelInfo)
            }
        }
    }

    /**
     * Fills dlnaItems only once, while it is empty, from the first section of each stream bean. It
     * skips beans without sections or feeds, and feeds with content_type 10. Every entry gets
     * playType 4 and uses the feed's content_id as both video and show id.
     */
    private fun loadStreams()
    {
        if (!DeviceUtils.isCollectionEmpty(dlnaItems)) return
        val response = ChannelManager.getInstance().allStream
        if (response == null || DeviceUtils.isCollectionEmpty(response.data)) return
        for (dataBean in response.data!!)
        {
            val sections = dataBean.sections
            if (DeviceUtils.isCollectionEmpty(sections)) continue
            if (DeviceUtils.isCollectionEmpty(sections!![0].feeds)) continue
            val feeds: MutableList<RspAllStream.DataBean.SectionsBean.FeedsBean> = sections[0].feeds!!
            val filteredFeeds = ArrayList<RspAllStream.DataBean.SectionsBean.FeedsBean>()
            for (feed in feeds)
            {
                if (feed.content_type != 10) filteredFeeds.add(feed)
            }
            if (DeviceUtils.isCollectionEmpty(filteredFeeds)) continue
            for (feed in filteredFeeds)
            {
                val media = ChannelManager.getInstance().currentMedia
                // The index is the number of entries already listed: those of earlier beans plus
                // this bean's before the match. With 3 earlier entries and a match at the 2nd
                // filtered feed, the index is 3 + 1 = 4.
                if (media != null && media.videoId == feed.content_id) selectedIndex = dlnaItems.size
                val entry = VideoEntry()
                entry.videoId = feed.content_id
                entry.showId = feed.content_id
                entry.playType = 4
                entry.videoName = feed.title
                entry.showName = feed.title
                dlnaItems.add(entry)
            }
        }
    }

    /**
     * With no known selection, it first finds the playing media in the list, so the first step
     * moves relative to what is playing. It returns null if that media is absent.
     */
    private fun selectItem(forward: Boolean): VideoEntry?
    {
        if (dlnaItems.size == 0) return null
        if (selectedIndex != -1)
        {
            moveSelection(forward)
            return dlnaItems[selectedIndex]
        }
        val playingMedia = ChannelManager.getInstance().currentMedia ?: return null
        var found = -1
        for (i in dlnaItems.indices)
        {
            if (dlnaItems[i].videoId == playingMedia!!.videoId)
            {
                found = i
                break
            }
        }
        if (found == -1) return null
        selectedIndex = found
        moveSelection(forward)
        return dlnaItems[selectedIndex]
    }

    /**
     * Forward wraps around: with 5 entries, index 4 becomes 0. Backward stops at the start: index
     * 0 drops to -1 and is reset to 0, so the first entry is chosen again.
     */
    private fun moveSelection(forward: Boolean)
    {
        if (forward) selectedIndex = (selectedIndex + 1) % dlnaItems.size
        else
        {
            selectedIndex--
            if (selectedIndex == -1) selectedIndex = 0
        }
    }

    @Synchronized
    fun setBusy(value: Boolean)
    {
        busy = value
    }

    @Synchronized
    private fun isBusy(): Boolean = busy

    fun getSelectedIndex(): Int = selectedIndex
}
