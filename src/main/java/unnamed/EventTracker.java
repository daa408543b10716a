package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the app's events with Umeng analytics. An event that names a stats address is sent there
 * too. A timed event is kept from its start to its end under its key, then tracked with how many
 * seconds it lasted.
 */
public class EventTracker {

    private static Context appContext;

    private static final Map<String, HashMap<String, String>> timedParams = new HashMap<>();

    private static final Map<String, Long> timedStarts = new HashMap<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(appContext,
                NetworkUtil.getAppKey(appContext), NetworkUtil.getChannel(appContext)));
    }

    /**
     * Lets Umeng save what it holds before the app's environment goes away.
     */
    public static void stop(Context context) {
        if (context != null) {
            MobclickAgent.onKillProcess(context);
        }
    }

    /**
     * Ends and tracks every timed event still open.
     */
    public static void flush() {
        if (appContext == null) {
            return;
        }
        for (String id : new ArrayList<>(timedStarts.keySet())) {
            String[] parts = id.split("\n", 2);
            endTimedEvent(appContext, parts[0], parts[1]);
        }
    }

    public static void track(Context context, String event, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            MobclickAgent.onEvent(context, event);
        } else {
            MobclickAgent.onEvent(context, event, toStrings(params));
        }
    }

    public static void trackEvent(Context context, String event, Map<String, ?> params) {
        track(context, event, params);
    }

    public static void onEvent(Context context, String event, Map<String, ?> params) {
        track(context, event, params);
    }

    /**
     * Also reports the event, its parameters and the device to statsUrl.
     */
    public static void onEvent(Context context, String event, Map<String, ?> params, String statsUrl) {
        track(context, event, params);
        if (!TextUtils.isEmpty(statsUrl)) {
            HashMap<String, String> query = toStrings(params);
            query.put("a", event);
            UrlServiceHelper.fetchUrl(statsUrl + StatsUtils.composeRequestParams(query, context));
        }
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Tracks "install" the first time it is called after the app is installed.
     */
    public static void reportInstall(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("event_tracker", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("install_reported", false)) {
            track(context, "install", null);
            prefs.edit().putBoolean("install_reported", true).apply();
        }
    }

    public static void startTimedEvent(Context context, String event, Map<String, ?> params, String key) {
        timedStarts.put(event + "\n" + key, currentTime());
        timedParams.put(event + "\n" + key, toStrings(params));
    }

    public static void putTimedEventParams(Context context, String event, Map<String, ?> params, String key) {
        HashMap<String, String> kept = timedParams.get(event + "\n" + key);
        if (kept != null) {
            kept.putAll(toStrings(params));
        }
    }

    /**
     * Does nothing for an event that was not started under key.
     */
    public static void endTimedEvent(Context context, String event, String key) {
        Long start = timedStarts.remove(event + "\n" + key);
        HashMap<String, String> params = timedParams.remove(event + "\n" + key);
        if (start != null) {
            params.put("duration", String.valueOf((currentTime() - start) / 1000L));
            track(context, event, params);
        }
    }

    private static HashMap<String, String> toStrings(Map<String, ?> params) {
        HashMap<String, String> strings = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                strings.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return strings;
    }
}
