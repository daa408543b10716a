/*
 * Collects playback metrics for one channel and reports them two ways: as EventTracker named and
 * timed events, and as AnalyticsManager play_start, play_stop and play_error payloads. onSeekTo
 * begins a viewing period and opens a timed stop event. onPlaySuccess or onPlayFailure report
 * start-up latency, onBufferingStart counts stalls, and onPlayerStopped closes the timed event and
 * sends play_stop. The fields carry state between these calls, and setChannel has to come first
 * because reportStop and onPlayerStopped do nothing while channel is null. Traffic is the app's
 * own byte counter minus the value taken at onSeekTo.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.text.TextUtils;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.types.ChannelInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayAnalytics {
    private String adEvent;
    private ChannelInfo channel;
    private Context context = SelnoFenTvApplication.getInstance();
    /**
     * Counts buffering starts after the first successful frame. onSeekTo and each reportStop reset
     * it.
     */
    private int cachingCount;
    private int p2pCachingCount;
    /**
     * startTime, firstFrameTime and endTime come from EventTracker.currentTime and are subtracted
     * as milliseconds; they are divided by 1000 for the started_at and stopped_at seconds.
     */
    private long startTime;
    private long firstFrameTime;
    private long endTime;
    /**
     * Byte total from getTotalTraffic taken at onSeekTo, which getTrafficMb subtracts.
     */
    private long trafficAtStart;
    private Date lastReportDate;
    private Calendar lastReportCalendar;
    private String seekEvent;
    private int seekTargetTime;
    private String startTimeText;
    private ArrayList<Integer> errorCodes = new ArrayList<>();
    private HashMap<String, Integer> cdnIpCounts = new HashMap<>();
    private String stayStartTime;
    private boolean playSucceeded;
    private String stayType = "vv";
    private P2pTrafficStats p2pStats = new P2pTrafficStats();

    /**
     * Starts a new viewing period. Counters and start times are reset before the report, so the
     * events opened by reportStop measure from this point. A positive seekTime opens a seek_stop
     * event, and 0 or less opens the player event.
     */
    public void onSeekTo(int seekTime) {
        playSucceeded = false;
        cachingCount = 0;
        trafficAtStart = getTotalTraffic();
        startTime = EventTracker.currentTime();
        startTimeText = stayStartTime = TimeFormatUtils.getCurrentTimeText();
        seekTargetTime = seekTime;
        if (seekTime > 0) {
            beginSeekReport();
        } else {
            beginPlayerReport();
        }
    }

    private void beginSeekReport() {
        seekEvent = "seek_view";
        reportStop();
    }

    private void beginPlayerReport() {
        adEvent = "";
        reportStop();
    }

    /**
     * Picks the event from the first non-empty marker, adEvent and then seekEvent, falling back to
     * "View" with player_stop. onPlayerStopped checks the markers in the same order, so it ends
     * the same timed event that was started here. The seek branch of onPlayerStopped reads the
     * lastReportCalendar set here.
     */
    private void reportStop() {
        if (channel == null) {
            return;
        }
        HashMap<String, String> params = buildBaseParams();
        if (!TextUtils.isEmpty(adEvent)) {
            EventTracker.trackEvent(context, adEvent, params);
            EventTracker.startTimedEvent(context, "ad_stop", params, channel.videoFlag);
        } else if (!TextUtils.isEmpty(seekEvent)) {
            EventTracker.trackEvent(context, seekEvent, params);
            EventTracker.startTimedEvent(context, "seek_stop", params, channel.videoFlag);
        } else {
            EventTracker.trackEvent(context, "View", params);
            EventTracker.startTimedEvent(context, "player_stop", params, channel.videoFlag);
        }
        lastReportDate = new Date();
        lastReportCalendar = Calendar.getInstance();
        cachingCount = 0;
        p2pCachingCount = 0;
    }

    private HashMap<String, String> buildBaseParams() {
        HashMap<String, String> params = new HashMap<>();
        try {
            if (channel != null) {
                params.put("videoid", String.valueOf(channel.videoId));
                if (!TextUtils.isEmpty(channel.videoName)) {
                    params.put("videoname", channel.videoName);
                }
                params.put("videotype", String.valueOf(channel.playType));
                params.put("videoflag", channel.videoFlag);
                params.put("showid", String.valueOf(channel.showId));
                if (!TextUtils.isEmpty(channel.showName)) {
                    params.put("showname", channel.showName);
                }
                // The url is left out while an ad event is active.
                if (TextUtils.isEmpty(adEvent) && !TextUtils.isEmpty(channel.videoUrl)) {
                    params.put("url", channel.videoUrl);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        params.put("mediaplayer", "ijkplayer");
        return params;
    }

    public void reportPlayError(String what, String extra) {
        HashMap<String, String> params = buildBaseParams();
        params.put("error_code_what", what);
        params.put("error_code_extra", extra);
        if (errorCodes != null && errorCodes.size() > 0) {
            putCdnErrors(params);
        }
        EventTracker.trackEvent(context, "Play_Error", params);
    }

    /**
     * Builds {"codes":[...],"ips":[{"num":n,"ip":"..."}]} from the recorded error codes and the
     * per-IP counts. If JSON building fails, whatever was already filled in is still added as
     * cdn_error.
     */
    private void putCdnErrors(HashMap<String, String> params) {
        JSONObject cdnError = new JSONObject();
        try {
            JSONArray errors = new JSONArray();
            for (int i = 0; i < errorCodes.size(); i++) {
                errors.put(errorCodes.get(i));
            }
            JSONArray ips = new JSONArray();
            for (Object ip : cdnIpCounts.keySet()) {
                String key = ip.toString();
                int value = cdnIpCounts.get(key);
                JSONObject item = new JSONObject();
                item.put("num", value);
                item.put("ip", key);
                ips.put(item);
            }
            cdnError.put("codes", errors);
            cdnError.put("ips", ips);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("cdn_error", cdnError.toString());
    }

    /**
     * Marks firstFrameTime now, so the latency in play_start or play_error is the time since
     * onSeekTo. "length" is the text duration from the start text to now, and it is left out when
     * onSeekTo never ran. Only "1" counts as success.
     */
    public void reportPlayConsume(String success) {
        String endTime = TimeFormatUtils.getCurrentTimeText();
        firstFrameTime = EventTracker.currentTime();
        HashMap<String, String> params = buildBaseParams();
        if (!TextUtils.isEmpty(startTimeText)) {
            params.put("length", TimeFormatUtils.getDuration(startTimeText, endTime));
        }
        params.put("c_success", success);
        EventTracker.trackEvent(context, "play_consume", params);
        if ("1".equals(success)) {
            reportPlayStart();
        } else {
            reportErrorEvent();
        }
    }

    /**
     * Only info type 701 counts, and only after onPlaySuccess, so buffering before the first frame
     * is not included.
     */
    public void onBufferingStart(int type, int extra) {
        if (type == 701 && playSucceeded) {
            cachingCount++;
        }
    }

    /**
     * playSucceeded is set after reporting, and onSeekTo clears it again.
     */
    public void onPlaySuccess() {
        reportPlayConsume("1");
        playSucceeded = true;
    }

    /**
     * The error detail is sent before the play_consume with "0", and that call in turn sends
     * play_error.
     */
    public void onPlayFailure(int what, int extra) {
        reportPlayError(String.valueOf(what), String.valueOf(extra));
        reportPlayConsume("0");
    }

    private void reportPlayStart() {
        HashMap<String, Object> params = AnalyticsBase.getInstance().buildAnalyticsParams(channel);
        params.put("event", "play_start");
        params.put("latency", firstFrameTime - startTime);
        params.put("cdn", getCdnHost());
        sendEvent(params);
        AnalyticsManager.getAnalyticsManager().startHeartbeat();
    }

    /**
     * The heartbeat stops even when nothing is sent. The payload goes out only when startTime is
     * non-zero, which means after onSeekTo has run. For example, a start of 1,000,000 ms and an
     * end of 1,060,000 ms give started_at 1000, stopped_at 1060 and duration 60000.
     */
    private void reportPlayStop() {
        HashMap<String, Object> params = AnalyticsBase.getInstance().buildAnalyticsParams(channel);
        params.put("event", "play_stop");
        params.put("started_at", startTime / 1000L);
        params.put("stopped_at", endTime / 1000L);
        params.put("duration", endTime - startTime);
        params.put("bufferings", cachingCount);
        params.put("cdn", getCdnHost());
        AnalyticsManager.getAnalyticsManager().stopHeartbeat();
        if (startTime != 0L) {
            sendEvent(params);
        }
    }

    private void reportErrorEvent() {
        HashMap<String, Object> params = AnalyticsBase.getInstance().buildAnalyticsParams(channel);
        params.put("event", "play_error");
        params.put("latency", firstFrameTime - startTime);
        params.put("cdn", getCdnHost());
        sendEvent(params);
    }

    /**
     * Also stores the channel on the shared AnalyticsBase, which builds the common payload fields
     * from it.
     */
    public void setChannel(ChannelInfo channel) {
        this.channel = channel;
        AnalyticsBase.getInstance().channelInfo = channel;
    }

    /**
     * With P2P stats present, uses the host of the first cdns entry's domain, and any parse
     * failure gives "". Without stats, only playType 1 channels whose isP2p is not 1 take the host
     * of the player message parsed as a URI; every other case gives "". A null host from
     * Uri.getHost becomes "".
     */
    private String getCdnHost() {
        String cdnHost = "";
        String p2pJson = P2pManager.getInstance().getP2pStats();
        if (!TextUtils.isEmpty(p2pJson)) {
            String host;
            try {
                JSONObject p2pStats = new JSONObject(p2pJson);
                JSONArray cdns = p2pStats.optJSONArray("cdns");
                JSONObject cdn = cdns.optJSONObject(0);
                String domain = cdn.optString("domain");
                host = Uri.parse(domain).getHost();
            } catch (Exception e) {
                e.printStackTrace();
                host = "";
            }
            return host == null ? "" : host;
        } else if (channel.playType == 1 && channel.isP2p != 1) {
            String message = ChannelManager.getInstance().getPlayerMessage();
            if (!TextUtils.isEmpty(message)) {
                cdnHost = Uri.parse(message).getHost();
            }
        }
        return cdnHost == null ? "" : cdnHost;
    }

    /**
     * Covers three cases. SDK stats are reduced to p2p_bytes, cdns and traffic. A playType 1
     * channel with isP2p 1 uses the local P2pTrafficStats JSON. Anything else resets those local
     * counters and returns "".
     */
    private String getP2pStatsJson() {
        String statsJson = P2pManager.getInstance().getP2pStats();
        LogUtils.debug("PlayAnalysis", "[p2pStatistics]:" + statsJson);
        if (!TextUtils.isEmpty(statsJson)) {
            JSONObject result = new JSONObject();

            try {
                JSONObject p2pStats = new JSONObject(statsJson);
                long p2pBytes = p2pStats.optLong("p2p_bytes");
                JSONArray cdnsArr = p2pStats.optJSONArray("cdns");
                result.put("p2p_bytes", p2pBytes);
                result.put("cdns", cdnsArr);
                result.put("traffic", getTrafficMb());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.debug("P2pStatistics", "p2pStatistics-live: " + result.toString());
            return result.toString();
        } else if (channel.playType == 1 && channel.isP2p == 1) {
            LogUtils.debug("P2pStatistics", "p2pStatistics-vod: " + p2pStats.toJson());
            return p2pStats.toJson();
        } else {
            p2pStats.reset();
            return "";
        }
    }

    /**
     * Megabytes since onSeekTo with two decimals in the default locale's format; for example,
     * 3,145,728 bytes gives "3.00".
     */
    private String getTrafficMb() {
        float tmp = (float) (getTotalTraffic() - trafficAtStart);
        tmp = tmp / 1024.0F / 1024.0F;
        return new DecimalFormat("0.00").format(tmp);
    }

    /**
     * Sums the bytes received and sent for the app's uid as TrafficStats counts them. If the
     * package lookup throws, 0 is returned.
     */
    private long getTotalTraffic() {
        long traffic = 0L;
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            long rx = TrafficStats.getUidRxBytes(appInfo.uid);
            long tx = TrafficStats.getUidTxBytes(appInfo.uid);
            traffic += rx + tx;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return traffic;
    }

    /**
     * Does nothing until a channel is set. Every branch puts the caching counts, staytype and
     * staytime into the closing timed event. The seek and player branches also send play_stop, and
     * the ad branch does not.
     */
    public void onPlayerStopped() {
        if (channel != null) {
            String stayStopTime = TimeFormatUtils.getCurrentTimeText();
            endTime = EventTracker.currentTime();
            HashMap<String, String> params = new HashMap<>();
            params.put("staytype", stayType);
            params.put("caching_num", "" + cachingCount);
            params.put("p2pcaching_num", "" + p2pCachingCount);
            if (!TextUtils.isEmpty(stayStartTime)) {
                String staytime = TimeFormatUtils.getDuration(stayStartTime, stayStopTime);
                params.put("staytime", staytime);
            }

            if (!TextUtils.isEmpty(adEvent)) {
                params.put("network_traffic", getTrafficMb());
                EventTracker.putTimedEventParams(context, "ad_stop", params, channel.videoFlag);
                EventTracker.endTimedEvent(context, "ad_stop", channel.videoFlag);
                adEvent = "";
            } else if (!TextUtils.isEmpty(seekEvent)) {
                params.put("network_traffic", getP2pStatsJson());
                // Adds the seconds elapsed since reportStop to the seek target; seeking to 120 and
                // stopping 45 s later gives 165. This needs lastReportCalendar, which is set only
                // by reportStop.
                long durationSeconds = (Calendar.getInstance().getTimeInMillis() - lastReportCalendar.getTimeInMillis()) / 1000L;
                params.put("taget_time_end", "" + (seekTargetTime + durationSeconds));
                EventTracker.putTimedEventParams(context, "seek_stop", params, channel.videoFlag);
                EventTracker.endTimedEvent(context, "seek_stop", channel.videoFlag);
                seekEvent = "";
                seekTargetTime = 0;
                reportPlayStop();
            } else {
                // Uses plain traffic megabytes unless the channel is playType 4 or has isP2p 1;
                // those take the P2P stats JSON instead.
                if (channel.playType != 4 && channel.isP2p != 1) {
                    params.put("network_traffic", getTrafficMb());
                } else {
                    params.put("network_traffic", getP2pStatsJson());
                }

                EventTracker.putTimedEventParams(context, "player_stop", params, channel.videoFlag);
                EventTracker.endTimedEvent(context, "player_stop", channel.videoFlag);
                reportPlayStop();
            }
        }
    }

    /**
     * Payloads are sent only when the shared analytics instance is an AnalyticsManager.
     */
    private void sendEvent(HashMap<String, Object> params) {
        if (AnalyticsBase.getInstance() != null && AnalyticsBase.getInstance() instanceof AnalyticsManager) {
            AnalyticsBase.getInstance().sendAnalytics(params);
        }
    }

    /**
     * An inner class, so that toJson can call the outer getTrafficMb. reset clears both byte
     * counts but keeps the domain.
     */
    class P2pTrafficStats {
        private long p2pBytes;
        private long cdnBytes;
        private String cdnDomain;

        P2pTrafficStats() {
            p2pBytes = 0L;
            cdnBytes = 0L;
            cdnDomain = "http://p2p.cdn.example/video/";
        }

        public String toJson() {
            JSONObject data = new JSONObject();
            try {
                JSONObject cdnJson = new JSONObject();
                cdnJson.put("bytes", cdnBytes);
                cdnJson.put("domain", cdnDomain);
                JSONArray cdns = new JSONArray();
                cdns.put(cdnJson);

                data.put("p2p_bytes", p2pBytes);
                data.put("cdns", cdns);
                data.put("traffic", getTrafficMb());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        public void reset() {
            p2pBytes = 0L;
            cdnBytes = 0L;
        }
    }
}
