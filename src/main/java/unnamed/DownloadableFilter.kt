package unnamed

/**
 * The episodes a series may download: those the server marks downloadable (episodeNumber 1, see
 * ResponseConverter.buildEpisode).
 */
object DownloadableFilter : (ChannelDwn) -> Boolean {
    fun isDownloadable(channel: ChannelDwn): Boolean = channel.urlList.episodeNumber == 1

    override fun invoke(channel: ChannelDwn): Boolean = isDownloadable(channel)
}
