package unnamed

/**
 * Being a function type, the object can be passed straight to filter.
 */
internal object DownloadableFilter : (ChannelDwn) -> Boolean {
    override fun invoke(channel: ChannelDwn) = isDownloadable(channel)

    /**
     * 判断单个剧集是否可下载(channel.downloadType==1尚未加入下载队列)
     */
    fun isDownloadable(channel: ChannelDwn) =
            channel.urlList.playType != 0 &&
                    channel.downloadType == 1 &&
                    !DeviceUtils.isNull(channel.urlList.urls) &&
                    !channel.urlList.urls.isEmpty()
}
