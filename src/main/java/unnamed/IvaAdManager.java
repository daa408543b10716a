/*
 * A singleton that loads timed overlay ads for the content being played and shows the one whose
 * window covers the playback position. switchContent resets the state and requests the full ad
 * list. That request starts a poll that repeats every 10 s on the main looper, asks for ads from
 * the current second and adds only entries with new start times. onPlaybackProgress receives
 * milliseconds and picks the first entry whose window contains the current second. The AdContainer
 * loads each start time at most once, and the ad is hidden otherwise. Responses are ignored when
 * the content id captured at request time no longer matches.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.selnofen.play.ad.AdContainer;
import com.selnofen.service.response.RspIVAAd;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class IvaAdManager {

    public static final int POSITION_LEFT = 1;
    public static final int POSITION_RIGHT = 2;
    public static final int POSITION_TOP = 3;
    public static final int POSITION_BOTTOM = 4;
    public static final int POSITION_CENTER = 5;
    public static final int POSITION_LEFT_BOTTOM = 6;

    public static final int STYLE_ALPHA = 1;
    public static final int STYLE_SLIDE = 2;

    // 内容类型
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_VIDEO = 0;
    private static IvaAdManager instance;
    private AdContainer adContainer;
    private String contentId = "";
    /**
     * -1 together with an empty id means no content. switchContent sets both and reset clears
     * them.
     */
    private int contentType = -1;
    private ArrayList<RspIVAAd.DataBean> ivaDataList = new ArrayList<>();
    /**
     * Start times already shown for this content. An entry whose start time is listed here is not
     * loaded again until reset, e.g. after seeking back into its window.
     */
    private List<Integer> shownStartTimes = new ArrayList<>();

    //是否启用
    private boolean enabled = true;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Schedules itself again after each poll, until reset removes it.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollIvaData();
            handler.postDelayed(pollRunnable, 10 * 1000);
        }
    };
    /**
     * The last playback position in whole seconds, sent as the poll's start_time.
     */
    private long currentTime;

    private IvaAdManager() {
    }

    public static IvaAdManager getInstance() {
        if (instance == null) {
            instance = new IvaAdManager();
        }

        return instance;
    }

    public void bindContainer(View view) {
        adContainer = view.findViewById(R.id.ad_container);
    }

    /**
     * 时移，切换节目
     */
    public void reset() {
        this.contentId = "";
        this.contentType = -1;
        ivaDataList.clear();
        shownStartTimes.clear();
        // Stops polling. Responses still in flight are then ignored by the content id check.
        handler.removeCallbacks(pollRunnable);
    }

    public void release() {
        reset();
        adContainer = null;
    }

    public void requestIvaData() {
        RequestParams params = new RequestParams();
        // Live content (1) is sent as 2; video (0) and any other value pass through.
        params.putInt("content_type", contentType == TYPE_LIVE ? 2 : contentType);
        params.putString("content_id", contentId);
        params.putBoolean("poll", false);
        // Captured so that a response arriving after a content switch is ignored.
        final String requestedContentId = contentId;
        ApiClient2.getRetrofit().create(IvaAdApi.class).getIvaAdConfig(params.toFlatMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

            @Override
            public void accept(Object t) throws Exception {
                handleResponse((RspIVAAd) t);
            }

            public void handleResponse(RspIVAAd t) throws Exception {
                // A null or empty data list keeps the previous entries; a non-empty one replaces
                // them all.
                if (t != null && TextUtils.equals(requestedContentId, contentId) && !DeviceUtils.isCollectionEmpty(t.getData())) {
                    ivaDataList.clear();
                    ivaDataList.addAll(t.getData());
                }
            }
        }, new Consumer() {

            @Override
            public void accept(Object t) throws Exception {
                handleError((Throwable) t);
            }

            public void handleError(Throwable e) throws Exception {
                LogUtil2.error("error", "accept " + e.getMessage());
            }
        });
        // The first poll is due 10 s after the request is sent, not after it returns. Removing the
        // callback first leaves at most one poll pending.
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, 10 * 1000);

    }

    public void switchContent(String path, int type) {
        // 判断ad unit是否为空
        final boolean hasUnits = ChildAdManager.getInstance().hasAdUnits("player", "iva");
        if (!hasUnits) {
            return;
        }
        // The same id is a no-op, so repeated calls for the playing content keep shownStartTimes.
        // Without iva units nothing changes, not even the stored content.
        if (TextUtils.equals(contentId, path)) {
            return;
        }
        reset();
        contentId = path;
        contentType = type;
        LogUtil2.debug("IVAAdManager", "switchIVAData: " + path);
        requestIvaData();
    }


    /**
     * 判断并显示广告
     *
     * @param pos 当前播放的毫秒数
     */
    public void onPlaybackProgress(long pos) {
        // Integer division, e.g. 12999 ms becomes second 12.
        currentTime = pos / 1000;
        if (DeviceUtils.isCollectionEmpty(ivaDataList)) {
            LogUtil2.info("IVAAdManager", "no data");
            return;
        }
        if (enabled) {
            // The first matching entry wins. The window is half-open, e.g. start 30 with duration
            // 15 covers seconds 30 to 44.
            for (RspIVAAd.DataBean dataBean : ivaDataList) {
                // 展示时间
                int startTime = dataBean.getStart_time();
                // 终止时间
                int endTime = dataBean.getStart_time() + dataBean.getDuration();
                if (startTime <= currentTime && endTime > currentTime) {
                    LogUtil2.debug("IVAAdManager", "showAd");
                    showAd(startTime, dataBean.getIva_id());
                    // Returns without hiding even when showAd skips an already-shown entry, so the
                    // container keeps what it displays during the window.
                    return;
                }
            }
        }
        // Reached when no window matches or when ads are disabled.
        hideAd();
    }

    /**
     * 隐藏广告
     */
    private void hideAd() {
        LogUtil2.info("IVAAdManager", "hideAd ");
        if (adContainer != null) {
            adContainer.hideAd();
        }
    }

    private void showAd(int startTime, int iva_id) {
        if (!shownStartTimes.contains(startTime)) {
            // For a VIP user the start time is not recorded, so the ad can still load later in the
            // same window if that no longer holds.
            if (!UserManager.INSTANCE.isVipLoggedIn()) {
                LogUtil2.info("IVAAdManager", "startAdShow ");
                shownStartTimes.add(startTime);
                if (adContainer != null) {
                    adContainer.loadIva(iva_id);
                }
            }
        }
    }

    /**
     * 展示广告容器
     */
    public void showContainerDelayed() {
        // Zero delay still posts to the main queue, so the container becomes visible on a later
        // turn and hideContainer can cancel it before then.
        handler.postDelayed(showRunnable, 0);
    }

    /**
     * 隐藏广告容器
     */
    public void hideContainer() {
        handler.removeCallbacks(showRunnable);
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    private void pollIvaData() {
        RequestParams params = new RequestParams();
        params.putInt("content_type", contentType == TYPE_LIVE ? 2 : contentType);
        params.putString("content_id", contentId);
        params.putBoolean("poll", true);
        final String polledContentId = contentId;
        // Only ads from the current second onward are requested.
        params.putLong("start_time", currentTime);
        ApiClient2.getRetrofit().create(IvaAdApi.class).getIvaAdConfig(params.toFlatMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

            @Override
            public void accept(Object t) throws Exception {
                handleResponse((RspIVAAd) t);
            }

            public void handleResponse(RspIVAAd t) throws Exception {
                if (t != null && TextUtils.equals(polledContentId, contentId)
                        && !DeviceUtils.isCollectionEmpty(t.getData())) {
                    for (RspIVAAd.DataBean dataBean : t.getData()) {
                        // Duplicates are found by start time alone, so a polled entry whose start
                        // time matches an existing one is not added.
                        if (!containsBean(dataBean)) {
                            ivaDataList.add(dataBean);
                            LogUtil2.debug("IVAAdManager", "----- add new bean ------ ");
                        }
                    }
                }
            }
        }, new Consumer() {

            @Override
            public void accept(Object t) throws Exception {
                handleError((Throwable) t);
            }

            public void handleError(Throwable e) throws Exception {
                LogUtil2.error("error", "accept " + e.getMessage());
            }
        });
    }

    /**
     * 用来判断iva广告是否显示
     */
    public boolean isAdShowing() {
        if (adContainer != null) {
            return adContainer.isAdShown();
        }
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean containsBean(RspIVAAd.DataBean dataBean) {
        for (RspIVAAd.DataBean data : ivaDataList) {
            // A null argument is never reported as contained.
            if (dataBean != null && dataBean.getStart_time() == data.getStart_time()) {
                return true;
            }
        }
        return false;
    }
}
