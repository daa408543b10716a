/*
 * Concrete analytics sender. sendAnalytics posts the parameter map to the play-report API through
 * Retrofit on an IO thread and logs the outcome on the main thread. startHeartbeat starts a timer
 * that ticks every 30 seconds and tracks a heart_beat event built from the current channel info;
 * stopHeartbeat disposes it.
 */
package unnamed;

import android.content.Context;

import com.selnofen.service.response.RspAnalytics;
import com.selnofen.types.ChannelInfo;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AnalyticsManager extends AnalyticsBase {
    private Disposable heartbeatSubscription;

    /**
     * Casts the shared instance, so it returns null before any setInstance and throws
     * ClassCastException if another AnalyticsBase was set.
     */
    public static AnalyticsManager getAnalyticsManager() {
        return (AnalyticsManager)instance;
    }

    /**
     * The constructor does not register the object; setInstance must be called before getInstance
     * returns it.
     */
    public AnalyticsManager(Context context) {
        this.context = context;
    }

    @Override
    public void sendAnalytics(HashMap<String, Object> request) {
        LogUtils.debug("AnalyticsManager", "Analytics data : " + request);
        RequestParams params = new RequestParams();       

        params.putAll(request);

        // Both outcomes only log; a failed report is neither retried nor rethrown.
        ApiClient2.getRetrofit().create(PlayReportApi.class).reportPlay(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> onAnalyticsSuccess(rsp), e -> onAnalyticsError(e));
    }

    private static void onAnalyticsSuccess(RspAnalytics rsp) throws Exception {
        LogUtils.debug("AnalyticsManager", "Analytics Success");
    }

    private static void onAnalyticsError(Throwable e) throws Exception {
        LogUtils.debug("AnalyticsManager", "Analytics Error ：" + e);
    }

    public void startHeartbeat() {
        // A live subscription is kept, so repeated calls do not start a second timer; after
        // stopHeartbeat a new one can start.
        if (heartbeatSubscription == null || heartbeatSubscription.isDisposed()) {
            // Observable.interval emits its first tick after one full period, so the first
            // heartbeat goes out 30 seconds after the start.
            heartbeatSubscription = Observable.interval(30000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> onHeartbeat(tick), e -> ignoreError(e));
        }
    }

    private void onHeartbeat(Long tick) throws Exception {
        sendHeartbeat();
    }

    private void sendHeartbeat() {
        HashMap<String, String> attributes = buildHeartbeatParams(getChannelInfo());
        EventTracker.track(context, "heart_beat", attributes);
    }

    /**
     * Same fields as buildAnalyticsParams, but as strings, without wifi or installation id, and
     * with playType sent unmapped. Null channel info gives an empty map, which sendHeartbeat still
     * tracks.
     */
    private  HashMap<String, String> buildHeartbeatParams(ChannelInfo channelInfo) {
        HashMap<String, String> attributes = new HashMap<>();
        if (channelInfo != null) {
            attributes.put("p2p", String.valueOf(isP2pPlay(channelInfo)));
            attributes.put("quality", String.valueOf(channelInfo.level));
            attributes.put("content_type", String.valueOf(channelInfo.playType));
            attributes.put("content_id", String.valueOf(channelInfo.videoId));
            attributes.put("content_title", channelInfo.videoName == null ? "" : channelInfo.videoName);
            attributes.put("url", channelInfo.videoUrl == null ? "" : channelInfo.videoUrl);
            attributes.put("show_id", String.valueOf(channelInfo.showId));
            attributes.put("show_name", channelInfo.showName);
        }
        return attributes;
    }

    public void stopHeartbeat() {
        if (heartbeatSubscription != null) heartbeatSubscription.dispose();
    }

    private static void ignoreError(Throwable e) throws Exception {

    }
}
