/*
 * Lazily created singleton that fetches comment batches from the comment API and republishes them
 * as EventBus messages for display. For recorded videos, onPlayProgress requests comments at most
 * once per 30 seconds of playback position and skips positions already covered by a received
 * range. Ranges are posted by addComments and added back through onEventShowChildView when that
 * method receives them. For live videos (playType 4), a Handler runnable re-requests every 10
 * seconds; startPolling and certain event codes start it, and other codes stop it. commentMap
 * removes duplicate comment ids across batches until setVideo resets the state.
 */
package unnamed;

import android.os.Handler;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.RspComments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DanmakuManager {

    public static final int REQUEST_INTERVAL = 30;

    private static DanmakuManager instance;

    protected List<RspComments.RangeBean> rangeList;
    private HashMap<Long, RspComments.DataBean> commentMap;
    private boolean enabled;
    private Handler handler;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance,
     * which is where the polling runnable runs.
     */
    private DanmakuManager() {
        rangeList = new ArrayList<>();
        commentMap = new HashMap<>();
        handler = new Handler();
        currentVideo = new ShowChannelInfo();
        // Starting at -30 lets the first progress report at second 0 pass the check |0 - (-30)| >=
        // 30 and request immediately.
        lastRequestSecond = -REQUEST_INTERVAL;
    }

    public static DanmakuManager getInstance() {
        if (null == instance) {
            instance = new DanmakuManager();
        }
        return instance;
    }

    private ShowChannelInfo currentVideo;

    /**
     * A null video is ignored. Otherwise all dedup state, ranges and request timing restart for
     * the new video.
     */
    public void setVideo(ShowChannelInfo video) {
        if (video != null) {
            currentVideo = video;
            commentMap.clear();
            clearRanges();
            lastRequestSecond = -REQUEST_INTERVAL;
        }
    }

    /**
     * Ranges are half-open. With a range of 60 to 120, second 60 is covered and second 120 is not.
     */
    protected boolean hasRangeAt(int second) {
        for (int i = rangeList.size() - 1; i >= 0; i--) {
            RspComments.RangeBean rangeBean = rangeList.get(i);
            if (rangeBean.getStart() <= second && second < rangeBean.getEnd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A range is skipped only when its start already lies inside a stored range. One that starts
     * earlier but overlaps a stored range is still added.
     */
    public void addRanges(List<RspComments.RangeBean> ranges) {
        if (ranges == null || ranges.size() == 0) {
            return;
        }
        for (int i = 0; i < ranges.size(); i++) {
            if (!hasRangeAt(ranges.get(i).getStart())) {
                rangeList.add(ranges.get(i));
            }
        }
    }

    public void clearRanges() {
        rangeList.clear();
    }

    private long lastRequestSecond;

    /**
     * The start position is sent in whole seconds. For example, 95500 ms becomes start_time 95. A
     * VideoDetail always sends content type 2, and other media send their playType.
     */
    public void requestComments(ShowChannelInfo video, int videoId, boolean live, long startTimeMs) {
        RequestParams params = new RequestParams();
        params.putInt("content_type", video instanceof VideoDetail ? 2 : video.playType);
        params.putInt("content_id", videoId);
        params.putBoolean("page_mode", false);
        params.putInt("start_time", (int) (startTimeMs / 1000));
        params.putBoolean("live", live);
        params.putInt("first_timestamp", 0);

        // The request runs on the IO scheduler, and its result is handled on the main thread.
        // Failures go to handleError, which ignores them, so the next progress report or poll is
        // the retry.
        ApiClient2.getRetrofit().create(CommentApi.class).getCommentList(params.toFlatMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rspComments -> handleComments(live, rspComments), DanmakuManager::handleError);
    }

    private static void handleError(Throwable throwable) throws Exception {
    }

    private void handleComments(boolean live, RspComments rspComments) throws Exception {
        if (rspComments == null) {
            return;
        }
        if (live) {
            addDanmaku(rspComments);
        } else {
            addComments(rspComments);
        }
    }

    /**
     * Positions inside a received range never trigger a request, and lastRequestSecond only moves
     * when a request is sent. With lastRequestSecond 30, second 55 does nothing and second 60
     * requests. abs also lets a backward jump, such as from 100 to 40, request at once.
     */
    public void onPlayProgress(long progressMs) {
        int second = (int) (progressMs / 1000);
        if (!enabled) {
            return;
        }
        if (hasRangeAt(second)) {
            return;
        }
        if (Math.abs(second - lastRequestSecond) >= REQUEST_INTERVAL) {
            lastRequestSecond = second;
            requestComments(currentVideo, currentVideo.videoId, false, progressMs);
        }
    }

    // Polls live comments every 10 seconds.
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            requestComments(currentVideo, currentVideo.videoId, true, ChannelManager.getInstance().getProgress());
            // Rescheduling itself keeps the loop going until onEventShowChildView removes the
            // callbacks.
            handler.postDelayed(this, 10000);
        }
    };

    /**
     * Polling starts only for playType 4 and only when the saved danmaku switch is on. The first
     * request comes after 10 seconds.
     */
    public void startPolling() {
        if (currentVideo.playType != 4) {
            return;
        }
        if (!PreferenceUtils.isDanmakuShown(SelnoFenTvApplication.getInstance())) {
            return;
        }
        handler.postDelayed(pollRunnable, 10000);
    }

    /**
     * Duplicates are removed from the response's own list. The i-- re-reads the element that
     * shifted into slot i, so ids [5, 7, 5] keep the first 5 and the 7 if neither was seen before.
     * Ranges are posted even when every comment was a duplicate.
     */
    public void addComments(RspComments rspComments) {
        if (rspComments != null) {
            List<RspComments.DataBean> dataBeans = rspComments.getData();
            if (dataBeans != null && dataBeans.size() != 0) {
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (!commentMap.containsKey(dataBeans.get(i).getId())) {
                        commentMap.put(dataBeans.get(i).getId(), dataBeans.get(i));
                    } else {
                        dataBeans.remove(i);
                        i--;
                    }
                }
                if (dataBeans.size() != 0) {
                    EventBus.getDefault().post(new EventMessage<>(5246984, dataBeans));
                }
            }
            List<RspComments.RangeBean> rangeBeans = rspComments.getRange();
            if (rangeBeans != null && rangeBeans.size() != 0) {
                EventBus.getDefault().post(new EventMessage<>(5246985, rangeBeans));
            }
        }
    }

    /**
     * Uses the same in-place duplicate removal as addComments. Each remaining comment becomes a
     * Danmaku posted with a staggered send time. An empty list after removal skips the loop, so
     * the division below never sees zero.
     */
    public void addDanmaku(RspComments rspComments) {
        if (rspComments != null) {
            List<RspComments.DataBean> dataBeans = rspComments.getData();
            if (dataBeans != null && dataBeans.size() != 0) {
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (!commentMap.containsKey(dataBeans.get(i).getId())) {
                        commentMap.put(dataBeans.get(i).getId(), dataBeans.get(i));
                    } else {
                        dataBeans.remove(i);
                        i--;
                    }
                }
                LogUtil2.debug("DanmakuManager", "------ getLatestCyanComments:" + dataBeans.size() + " ------");
                for (int i = 0; i < dataBeans.size(); i++) {
                    Danmaku danmaku = new Danmaku(dataBeans.get(i));
                    danmaku.setText(dataBeans.get(i).getContent());
                    LogUtil2.debug("DanmakuManager", "--- updateDanmaku: " + dataBeans.get(i).getTitle() + ", time=" + dataBeans.get(i).getPlay_position() + " ,id=" + dataBeans.get(i).getId());
                    // Spread the batch evenly over the 10 second polling window.
                    int sendTime = 10000 / (dataBeans.size());
                    // With 4 comments, sendTime is 2500, so they are sent at 2500, 5000, 7500 and
                    // 10000 ms.
                    danmaku.setSendTime(sendTime * (i + 1));
                    EventBus.getDefault().post(new EventMessage<>(5242947, danmaku));
                }
            }
        }
    }

    /**
     * Each case removes any pending poll before deciding whether to restart it, so a restart never
     * doubles the 10-second chain. A danmaku switch change restarts polling on the new value,
     * 5242898 restarts it when enabled, 5242897 only stops it, and 5246985 stores ranges.
     */
    @Subscribe
    public void onEventShowChildView(EventMessage msg) {
        switch (msg.code) {
            case 5243159:
                handler.removeCallbacks(pollRunnable);
                if ((Boolean) msg.data && currentVideo.playType == 4) {
                    handler.postDelayed(pollRunnable, 10000);
                }
                break;
            case 5242898:
                handler.removeCallbacks(pollRunnable);
                if (enabled && currentVideo.playType == 4) {
                    handler.postDelayed(pollRunnable, 10000);
                }
                break;
            case 5242897:
                handler.removeCallbacks(pollRunnable);
                break;
            case 5246985:
                addRanges((List<RspComments.RangeBean>) msg.data);
                break;
        }
    }

    /**
     * Gates onPlayProgress and the polling restart on 5242898.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
