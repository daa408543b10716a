/*
 * Fetches play details for a channel and writes them back into the same ShowChannelInfo object it
 * was given, then posts that object on EventBus under eventCode. loadChannel sends VideoEntry
 * instances to the live endpoint and casts everything else to VideoDetail for the video endpoint.
 * Each request runs on the io scheduler and its handler runs on the main thread. The handlers fill
 * in ids, names and candidate streams, and selectPlayableUrl then copies one stream into detail,
 * videoUrl, level and newP2pUrl. Responses always write into whichever channel the most recent
 * loadChannel stored.
 */
package unnamed;

import android.text.TextUtils;

import com.selnofen.service.response.RspLiveDetail;
import com.selnofen.service.response.RspVideoDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the play details (stream URLs, name, episodes) of a channel and posts the
 * updated channel on the event bus with the configured event code.
 */
public class ChannelDetailViewModel {
    /**
     * The object every response handler mutates; loadChannel replaces it, so only the latest
     * call's channel receives results.
     */
    private ShowChannelInfo channel;
    /**
     * Code of the posted EventMessage; PlayControlViewModel handles 7340036 as a channel with
     * loaded details, and the second constructor replaces it.
     */
    private int eventCode = 7340036;

    public ChannelDetailViewModel() {}

    public ChannelDetailViewModel(int eventCode) {
        this.eventCode = eventCode;
    }

    public void loadChannel(ShowChannelInfo channelInfo) {
        this.channel = channelInfo;
        // Any channel that is not a VideoEntry is cast to VideoDetail, so another ShowChannelInfo
        // subclass would throw ClassCastException here.
        if (channelInfo instanceof VideoEntry) {
            loadLiveDetail(channel.showId);
        } else {
            VideoDetail videoDetail = ((VideoDetail) channelInfo);
            // A showId of 0 sends the video id with content_type 2; otherwise the show id is sent
            // with content_type 1.
            if (videoDetail.showId == 0) {
                // get by video id
                loadVideoDetail(videoDetail.videoId, 2);
            } else {
                loadVideoDetail(videoDetail.showId, 1);
            }
        }
    }

    public void loadLiveDetail(int videoId) {
        RequestParams requestParams = new RequestParams();
        requestParams.putInt("id", videoId);
        // A new Retrofit service is created on each call, and no Disposable is kept, so the
        // request cannot be cancelled from here.
        ApiClient2.getRetrofit().create(LiveStreamApi.class)
                .getLiveStream(requestParams.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLiveDetail, ChannelDetailViewModel::onLiveError);
    }

    private void onLiveDetail(RspLiveDetail rspLiveDetail) throws Exception {
        if (rspLiveDetail != null && rspLiveDetail.getData() != null) {
            // A blocked live detail is dropped: nothing is applied and no event is posted.
            if (rspLiveDetail.getData().isBlocked()) {
                return;
            }
            applyLiveDetail(rspLiveDetail);
        }
    }

    /**
     * Errors are only logged; the channel is unchanged and no event is posted.
     */
    private static void onLiveError(Throwable throwable) throws Exception {
        LogUtil2.debug("ChannelDetailViewModel", "get live detail error");
    }

    public void loadVideoDetail(int videoId, int flag) {
        RequestParams requestParams = new RequestParams();
        requestParams.putInt("content_id", videoId);
        requestParams.putInt("content_type", flag);
        ApiClient2.getRetrofit().create(VideoDetailApi.class)
                .getVideoDetail(requestParams.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoDetail, ChannelDetailViewModel::onVideoError);
    }

    private void onVideoDetail(RspVideoDetail rspVideoDetail) throws Exception {
        // A response without an episode list is ignored in the same way.
        if (rspVideoDetail != null && rspVideoDetail.getData() != null &&
                rspVideoDetail.getData().getEpisodes() != null) {
            applyVideoDetail(rspVideoDetail);
        }
    }

    private static void onVideoError(Throwable throwable) throws Exception {
        LogUtil2.debug("ChannelDetailViewModel", "get video detail error");
    }

    private void applyLiveDetail(RspLiveDetail detail) {
        channel.showId = detail.getData().getId();
        channel.showName = detail.getData().getTitle();
        // Live details always get play type 4, the content type PlayControlViewModel sends for
        // VideoEntry channels.
        channel.playType = 4;
        // Video id and name mirror the show id and name for live channels.
        channel.videoId = channel.showId;
        channel.videoName = channel.showName;
        channel.title = detail.getData().getThumb();
        channel.coverUrl = detail.getData().getRed_packet();
        // relatedVideos must be filled before selectPlayableUrl, which reads it.
        channel.relatedVideos = ResponseConverter.buildLiveUrls(detail);
        // pick the stream to play
        selectPlayableUrl();

        // Posted after selection, so subscribers receive the channel with a stream already chosen.
        EventBus.getDefault().post(new EventMessage<>(eventCode, channel));
    }

    private void applyVideoDetail(RspVideoDetail detail) {
        channel.showId = detail.getData().getId();
        channel.showName = detail.getData().getTitle();
        channel.playType = 1;
        channel.isVipOnly = detail.getData().isVip_only();
        ((VideoDetail) channel).totalCount = ResponseConverter.toFlag(detail.getData().getTotal_episode());
        ChannelSeries series = ResponseConverter.buildVideoDetail(detail);
        channel.title = detail.getData().getThumb_x();
        channel.coverUrl = detail.getData().getRed_packet();

        // update episodes
        applyProgrammes((ArrayList) series.channelUrlLists);
        EventBus.getDefault().post(new EventMessage<>(eventCode, channel));
    }

    /**
     * Stores the episode list and applies the episode whose video id matches the current one,
     * unless a stream is already chosen. Falls back to the first episode when no video URL is set.
     */
    private void applyProgrammes(ArrayList<VideoData> channelUrlLists) {
        VideoDetail reDetail = (VideoDetail) channel;
        // Keeps or creates currentVideo and stamps it with the channel's videoId, so the loop
        // below matches episodes by that id.
        if (reDetail.currentVideo != null) {
            reDetail.currentVideo.videoId = reDetail.videoId;
            LogUtil2.debug("ChannelDetailViewModel", "[setVodProgrammes] mChannel.channleUrlList.videoId:"+reDetail.currentVideo.videoId);
        } else {
            reDetail.currentVideo = new VideoData();
            reDetail.currentVideo.videoId = reDetail.videoId;
        }
        reDetail.episodes = channelUrlLists;
        for (VideoData channelUrlList : channelUrlLists) {
            // While detail is null or has an empty id, each episode whose videoId matches is
            // applied; once a stream with a non-empty id is stored, later matches are skipped.
            if (reDetail.detail == null || TextUtils.isEmpty(reDetail.detail.id)) {
                if (reDetail.currentVideo.videoId == channelUrlList.videoId) {
                    copyEpisode(channelUrlList, reDetail);
                    // select detail
                    selectPlayableUrl();
                }
            }
        }
        // Example: if no episode matches the current videoId, videoUrl stays empty and episode 0
        // is applied. A videoUrl left from an earlier load also skips this fallback, and an empty
        // list skips it.
        if (TextUtils.isEmpty(channel.videoUrl) && channelUrlLists.size() > 0) {
            copyEpisode(channelUrlLists.get(0), reDetail);
            selectPlayableUrl();
        }
    }

    /**
     * Copies only episode-level fields; the show id, name and cover set by applyVideoDetail stay.
     */
    private void copyEpisode(VideoData episode, VideoDetail reDetail) {
        reDetail.tags = episode.tags;
        reDetail.videoId = episode.videoId;
        reDetail.videoName = episode.name;
        reDetail.isVipOnly = episode.vipOnly;
        reDetail.relatedVideos = episode.extraInfos;
    }

    private void selectPlayableUrl() {
        // With no candidates, the previous detail, videoUrl, level and newP2pUrl are left as they
        // were.
        if(channel.relatedVideos == null || channel.relatedVideos.isEmpty()) {
            return;
        }

        boolean isMatched = false;
        // Only a VIP-logged-in user gets the entry flagged selected; others go straight to the
        // first usable entry.
        if (UserManager.INSTANCE.isVipLoggedIn()) {
            for (ChannelItem url : channel.relatedVideos) {
                // An entry is usable when it is non-null and has an id or a name.
                if (DeviceUtils.isNull(url) || (TextUtils.isEmpty(url.id) && TextUtils.isEmpty(url.name))) {
                    continue;
                }
                if (url.selected) {
                    channel.detail = url;
                    channel.videoUrl = url.id;
                    channel.level = url.order;
                    channel.newP2pUrl = url.name;
                    isMatched = true;
                    break;
                }
            }
        }
        // Also reached by VIP users when no usable entry is flagged selected.
        if (!isMatched) {
            // use the first playable one
            selectFallbackUrl();
        }
    }

    private void selectFallbackUrl() {
        // Example: entries [null, {id "", name ""}, {id "a"}] pick the third. If no entry is
        // usable, the fields stay unchanged.
        for (ChannelItem url : channel.relatedVideos) {
            if (DeviceUtils.isNull(url) || (TextUtils.isEmpty(url.id) && TextUtils.isEmpty(url.name))) {
                continue;
            }

            channel.detail = url;
            channel.videoUrl =  url.id;
            channel.level = url.order;
            channel.newP2pUrl = url.name;
            break;
        }
    }
}
