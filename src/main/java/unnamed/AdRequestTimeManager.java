/*
 * Measures how long ad requests take for each ad key and turns that into a wait budget for later
 * requests of the same key. recordStart stamps the current time for a key, and recordEnd turns the
 * elapsed milliseconds into a running average. getWaitTime returns a fixed per-key default, or 1.3
 * times the learned average when that average exceeds the default. Averages are read from
 * preferences as JSON when the singleton is first built, and are written back only when
 * saveWaitTimes is called. For a given key, recordEnd needs an earlier recordStart.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnofen.SelnoFenTvApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AdRequestTimeManager {
    private static AdRequestTimeManager instance;
    /**
     * Start stamps are kept in memory only. A second recordStart for the same key overwrites the
     * first, and recordEnd does not remove the entry.
     */
    private HashMap<String, Long> startTimes;
    /**
     * Learned average durations in milliseconds per key. This map is what saveWaitTimes writes and
     * what the constructor reads back.
     */
    private HashMap<String, Long> waitTimes;

    private AdRequestTimeManager () {
        startTimes = new HashMap<>();
        try {
            String text = PreferenceUtils.getWaitTime();
            // Gson returns null for empty or missing text, which the check below turns into an
            // empty map. Malformed JSON throws, and the catch also falls back to an empty map.
            waitTimes = new Gson().fromJson(text, new TypeToken<HashMap<String, Long>>(){}.getType());
            if (waitTimes == null) {
                waitTimes = new HashMap<>();
            }
        } catch (Exception e) {
            Log.e("AdRequestTimeManager", "AdRequestTimeManager init error ");
            waitTimes = new HashMap<>();
        }
    }

    /**
     * Lazily created on first use, and that first call is the one that reads the stored averages.
     */
    public static AdRequestTimeManager getInstance() {
        if (instance == null) {
            instance = new AdRequestTimeManager();
        }
        return instance;
    }

    public void recordStart(String adHash) {
        long startTime = System.currentTimeMillis();
        startTimes.put(adHash, startTime);
    }

    public void recordEnd(String adHash) {
        long endTime = System.currentTimeMillis();
        // The elapsed time comes from the start stamped by recordStart for this same key.
        updateWaitTime(adHash, endTime - startTimes.get(adHash));
    }

    public void updateWaitTime(String adHash, long time) {
        if (waitTimes.containsKey(adHash)) {
            long prevTime = waitTimes.get(adHash);
            // The new value is the integer mean of the old average and the new sample, so the
            // latest sample carries half the weight. Example: prev 1000 and time 2001 give (1000 +
            // 2001) / 2 = 1500.
            waitTimes.put(adHash, (prevTime + time) / 2);
        } else {
            waitTimes.put(adHash, time);
        }
    }

    /**
     * Example for a key whose default is 1500: a learned 2000 exceeds it, so an analytics event is
     * logged and (long)(2000 * 1.3) = 2600 is returned. A learned 1200 does not exceed it, so 1500
     * is returned.
     */
    public long getWaitTime(String adHash) {
        long time = getDefaultWaitTime(adHash);
        if (waitTimes.containsKey(adHash) && waitTimes.get(adHash) > time) {
            HashMap<String, String> mapParams = new HashMap<String, String>();
            mapParams.put("wait_time_revision", adHash + "_revision");
            MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "request_wait_time_revision", mapParams);
            // The long cast truncates, so 1001 * 1.3 = 1301.3 becomes 1301.
            return (long)(waitTimes.get(adHash) * 1.3);
        }
        return time;
    }

    /**
     * This is the only place the averages are persisted. Updates made since the last call stay in
     * memory only.
     */
    public void saveWaitTimes() {
        String text = new Gson().toJson(waitTimes);
        PreferenceUtils.setWaitTime(text);
    }

    /**
     * Compares the key against keys built by AdManager.buildAdKey for each known page, type and
     * provider number, testing up to 29 candidates in order. The first match decides the result.
     */
    private long getDefaultWaitTime(String adHash) {
        if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "banner", 1))) {
            return 1500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "banner", 2))) {
            return 1500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "banner", 4))) {
            return 1000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "feed", 1))) {
            return 2000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "feed", 2))) {
            return 1500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "feed", 4))) {
            return 1000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "overlay", 1))) {
            return 4000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "overlay", 2))) {
            return 2000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "overlay", 4))) {
            return 1000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "overlaybanner", 1))) {
            return 1500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "overlaybanner", 2))) {
            return 2500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "overlaybanner", 4))) {
            return 1000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "loading", 1))) {
            return 1500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "loading", 2))) {
            return 3000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "loading", 4))) {
            return 2000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "loading", 6))) {
            return 1000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "rebootloading", 1))) {
            return 1500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "rebootloading", 2))) {
            return 1500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "rebootloading", 4))) {
            return 1500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "exit", 1))) {
            return 500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "exit", 2))) {
            return 1500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("app", "exit", 4))) {
            return 1000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "exit", 1))) {
            return 500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "exit", 2))) {
            return 1500;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "exit", 4))) {
            return 1000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "loading", 1))) {
            return 1000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "loading", 2))) {
            return 2000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "loading", 4))) {
            return 1000;
        } else if (TextUtils.equals(adHash, AdManager.getInstance().buildAdKey("player", "loading", 0))) {
            return 1000;
        }
        // Any key not listed above, including keys built with other provider numbers, gets 500 ms.
        return 500;
    }
}
