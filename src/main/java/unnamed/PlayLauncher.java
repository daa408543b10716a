/*
 * Turns a show or video id into a ShowChannelInfo subtype and hands it to the application's
 * playChannel. Play type 4 builds a VideoEntry, which plays at once with its show id copied into
 * videoId. Play type 1 builds a VideoDetail, which first asks ApiManager2 for a count and then for
 * show info before playing. Any other play type shows an error toast and stops.
 */
package unnamed;

import android.content.Context;

import com.selnofen.SelnoFenTvApplication;

import valtalio.mobile.R;

/**
 * 播放接口
 */

public class PlayLauncher {

    /**
     * 播放
     */
    public static void playShow(final Context context, final int showId, int playType, final String from, final int category_id) {
        // This plain instance is replaced in both accepted branches; other play types return
        // before it is used.
        ShowChannelInfo showChannelInfo = new ShowChannelInfo();
        if (playType == 4) {
            showChannelInfo = new VideoEntry();
        } else if (playType == 1) {
            showChannelInfo = new VideoDetail();
        } else {
            ToastUtils.showToastRes(R.string.play_type_error);
            return;
        }

        showChannelInfo.showId = showId;
        showChannelInfo.playType = playType;
        dispatchPlay(context, showChannelInfo, from, category_id);
    }

    /**
     * 播放视频
     */
    public static void playVideo(final Context context, final int showId, final int videoId, int playType, final String from, final int category_id) {
        ShowChannelInfo showChannelInfo = new ShowChannelInfo();
        if (playType == 4) {
            showChannelInfo = new VideoEntry();
        } else if (playType == 1) {
            showChannelInfo = new VideoDetail();
        } else {
            ToastUtils.showToastRes(R.string.play_type_error);
            return;
        }
        showChannelInfo.showId = showId;
        showChannelInfo.playType = playType;
        // Unlike playShow, videoId is set here, and fetchAndPlay keeps it instead of taking the
        // show's own video.
        showChannelInfo.videoId = videoId;
        dispatchPlay(context, showChannelInfo, from, category_id);
    }

    public static void playVideoById(final Context context, final int videoId) {
        final ShowChannelInfo showChannelInfo = new VideoDetail();
        // Play type 2 skips dispatchPlay and its lookups and goes straight to playChannel with an
        // empty from.
        showChannelInfo.playType = 2;
        showChannelInfo.videoId = videoId;
        SelnoFenTvApplication.getInstance().playChannel(context, showChannelInfo, "");
    }

    public static void dispatchPlay(final Context context, final ShowChannelInfo info, final String from, final int category_id) {
        if (info instanceof VideoDetail) {
            LogUtil2.error("LinkVideoMemoryUtil", "judgeVideoAndPlay! " + info.playType + ", " + info.videoId);
            // A count of 0 ends the flow without playing anything, while a failed count query
            // still plays the info as given.
            ApiManager2.getInstance().countVideos(info.showId, new DbOperationCallback<Integer>() {
                @Override
                public void onSuccess(Integer result, DbOperationEvent event) {
                    if (result != 0) {
                        fetchAndPlay(context, (VideoDetail) info, from, category_id);
                    }
                }

                @Override
                public void onFailure(String message, DbOperationEvent event) {
                    SelnoFenTvApplication.getInstance().playChannel(context, info, from);
                }
            });
        } else if (info instanceof VideoEntry) {
            // This overwrites any videoId set by playVideo with the show id.
            info.videoId = info.showId;
            SelnoFenTvApplication.getInstance().playChannel(context, info, from);
        }
    }

    private static void fetchAndPlay(final Context context, final VideoDetail detail, final String from, final int cateoryId) {

        ApiManager2.getInstance().getShowInfo(detail.showId, new DbOperationCallback<ShowChannelInfo>() {
            @Override
            public void onSuccess(ShowChannelInfo result, DbOperationEvent event) {
                // Only a videoId of 0 is filled from the server result, so an id given to
                // playVideo wins, while showId is replaced in every case. Example: playShow with
                // show 7 and type 1 leaves videoId 0, so the returned videoId and videoName are
                // used.
                if (detail.videoId == 0) {
                    detail.videoId = result.videoId;
                    detail.currentVideo = new VideoData();
                    detail.currentVideo.videoId = result.videoId;
                    detail.videoName = result.videoName;
                }
                detail.showId = result.showId;
                SelnoFenTvApplication.getInstance().playChannel(context, detail, from);
            }

            @Override
            public void onFailure(String message, DbOperationEvent event) {
                // On failure the detail plays unchanged, so with playShow it still has videoId 0.
                SelnoFenTvApplication.getInstance().playChannel(context, detail, from);
            }
        });
    }
}
