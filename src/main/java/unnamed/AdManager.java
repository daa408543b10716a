/*
 * Keeps one app-wide ad configuration and answers lookups against it. init stores the activity,
 * loads the last saved configuration from preferences as JSON, marks event types 7 to 10 as never
 * reported, and starts a main-thread loop that fetches a fresh configuration every two minutes and
 * saves it. The query helpers find provider entries by id or type and config entries by page and
 * state or by ad id. Reporting resolves an ad id and unit id, then sends a server report and a
 * local tracking event. Until init runs, adConfig is null and every lookup returns -1 or null.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.selnofen.mine.vip.VipActivity;
import com.selnofen.service.response.RspAdReport;
import com.selnofen.service.response.RspAdUpdate;
import com.selnofen.service.response.RspConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdManager {

    /**
     * 1000 * 60 * 2 = 120000 ms, so the configuration is refreshed every two minutes.
     */
    public static final int AD_UPDATE_INTERVAL = 1000 * 60 * 2;

    /**
     * Matched against a unit's custom content type in AdSlotController: 1 builds a banner
     * controller and 2 builds a video controller.
     */
    public static final int CUSTOM_TYPE_PIC = 1;
    public static final int CUSTOM_TYPE_VOD = 2;
    /**
     * Unit type that AdSlotController serves with its own custom controllers instead of choosing a
     * controller by provider type.
     */
    public static final int UNITY_TYPE_CUSTOM = 2;

    /**
     * Null until init, and it stays null when nothing was saved or the saved JSON fails to parse,
     * so every lookup below either checks it or catches the resulting exception.
     */
    private RspConfig.DataBean.AdBeanX adConfig;
    private Activity activity;
    /**
     * Event types that sendReport drops. Each init call appends 7 to 10 again, which only adds
     * duplicates and does not change what contains returns.
     */
    private List<Integer> blockedTypes = new ArrayList<>();

    /**
     * Created lazily on the first getInstance call, without locking.
     */
    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;

        // Loaded before the loop starts, so lookups have the saved configuration while the first
        // network response is pending.
        adConfig = loadAdConfig();

        // event types that are never reported
        blockedTypes.add(7);
        blockedTypes.add(8);
        blockedTypes.add(9);
        blockedTypes.add(10);

        // Posts the first refresh at once. Later refreshes follow through updateTask.
        scheduleUpdate();
    }

    /**
     * Bound to the main looper, so updateTask and its reposts run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run fetches a configuration and then reposts itself. Once started, the loop continues,
     * and the only removal in this class is the one in scheduleUpdate just before it posts again.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            requestUpdate();
            handler.postDelayed(updateTask, AD_UPDATE_INTERVAL);
        }
    };

    private void scheduleUpdate() {
        // Removing pending runs first means a second init restarts the single loop instead of
        // adding a parallel one.
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }

    private void requestUpdate() {
        RequestParams params = new RequestParams();
        // The request runs on the io scheduler and the result arrives on the main thread. On
        // failure the error is only logged and the previous configuration stays in use.
        ApiClient2.getRetrofit()
                .create(AdApi.class)
                .getAdConfig(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rspAdUpdate -> onUpdateSuccess(rspAdUpdate), throwable -> onUpdateError(throwable));
    }

    private void onUpdateSuccess(RspAdUpdate rspAdUpdate) throws Exception {
        // A response without data leaves the current configuration untouched.
        if (rspAdUpdate.getData() != null) {
            setAdConfig(rspAdUpdate.getData());
        }
    }

    private static void onUpdateError(Throwable throwable) throws Exception {
        LogUtil2.error("AdManager", "error: " + throwable.getMessage());
    }

    // Setter and parse

    public void setAdConfig(RspConfig.DataBean.AdBeanX adConfig) {
        this.adConfig = adConfig;
        // Saving to preferences lets loadAdConfig restore this configuration on the next init. It
        // uses the activity from init.
        PreferenceUtils.saveAdInfoBean(activity, adConfig);
    }

    public RspConfig.DataBean.AdBeanX loadAdConfig() {
        String value = PreferenceUtils.getAdInfoBean(activity);
        RspConfig.DataBean.AdBeanX adInfo = null;
        // Malformed JSON is caught and logged, and null is returned.
        try {
            adInfo = new Gson().fromJson(value, RspConfig.DataBean.AdBeanX.class);
        } catch (Exception e) {
            LogUtil2.error("AdManager", "getAdInfo Exception : " + e.getMessage());
        }
        return adInfo;
    }

    // Query helpers

    public boolean shouldShowAd(String page, String state) {
        // No ad is shown when the user's in-gold value equals VipActivity's bind request code.
        if (UserManager.INSTANCE.getInGold() == VipActivity.Constants.getRequestCodeBind()) {
            return false;
        }
        // Otherwise an ad is shown only when the matching page and state entry has at least one
        // unit.
        return !DeviceUtils.isCollectionEmpty(getUnitsByPage(page, state));
    }

    /**
     * Maps a provider entry id to its provider type, using the first entry with that id. For
     * example, an entry with id 7 and provider 2 makes getProviderType(7) return 2. It returns -1
     * when there is no configuration or no match.
     */
    public int getProviderType(int id) {
        int providerType = -1;

        if (adConfig == null) {
            return -1;
        }

        if (!DeviceUtils.isCollectionEmpty(adConfig.getProviders())) {
            for (RspConfig.DataBean.AdBeanX.ProvidersBean providersBean : adConfig.getProviders()) {
                if (providersBean.getId() == id) {
                    return providersBean.getProvider();
                }
            }
        }

        return providerType;
    }

    /**
     * The reverse of getProviderType: returns the id of the first entry whose provider type equals
     * type, or -1. For example, type 4 returns the id of the ssp entry.
     */
    public int getProviderId(int type) {
        int providerId = -1;

        if (adConfig == null) {
            return -1;
        }

        if (!DeviceUtils.isCollectionEmpty(adConfig.getProviders())) {
            for (RspConfig.DataBean.AdBeanX.ProvidersBean providersBean : adConfig.getProviders()) {
                if (type == providersBean.getProvider()) {
                    return providersBean.getId();
                }
            }
        }

        return providerId;
    }

    /**
     * Returns the ad id of the first config whose page and type equal the arguments. A null
     * configuration, config list, page or ad throws inside the try, and the exception is logged.
     * The result is -1 unless a match was found before the throw, and later entries are not
     * checked.
     */
    public int getAdId(String page, String state) {
        int adId = -1;
        List<RspConfig.DataBean.AdBeanX.ConfigsBean> configs;
        try {
            configs = adConfig.getConfigs();
            for (RspConfig.DataBean.AdBeanX.ConfigsBean configsBean : configs) {
                if (configsBean.getPage().equals(page) && configsBean.getType().equals(state)) {
                    adId = configsBean.getAd().getId();
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil2.info("AdManager", "getAdId, e = " + e.getMessage());
        }

        return adId;
    }

    /**
     * Returns the units of the first config whose ad id matches, or null. A config without an ad
     * throws and ends the search.
     */
    public List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> getUnitsByAdId(int adId) {
        List<RspConfig.DataBean.AdBeanX.ConfigsBean> configs;
        try {
            configs = adConfig.getConfigs();
            for (RspConfig.DataBean.AdBeanX.ConfigsBean configsBean : configs) {
                if (adId == configsBean.getAd().getId()) {
                    LogUtil2.info("AdManager", "getAdUnits! configAdName = " + configsBean.getAd().getName());
                    return configsBean.getAd().getUnits();
                }
            }
        } catch (Exception e) {
            LogUtil2.info("AdManager", "getAdUnits, e = " + e.getMessage());
        }

        return null;

    }

    /**
     * Uses the same page and type match as getAdId, so both resolve to the same entry. It may
     * return an empty unit list as well as null.
     */
    public List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> getUnitsByPage(String page, String state) {
        List<RspConfig.DataBean.AdBeanX.ConfigsBean> configs;
        try {

            configs = adConfig.getConfigs();
            for (RspConfig.DataBean.AdBeanX.ConfigsBean configsBean : configs) {
                if (configsBean.getPage().equals(page) && configsBean.getType().equals(state)) {
                    LogUtil2.info("AdManager", "getAdUnits! configAdName = " + configsBean.getAd().getName());
                    return configsBean.getAd().getUnits();
                }
            }
        } catch (Exception e) {
            LogUtil2.info("AdManager", "getAdUnits, e = " + e.getMessage());
        }

        return null;
    }


    /**
     * Stricter than getUnitsByPage: it skips entries with no ad or no units, so callers get an ad
     * with at least one unit, or null.
     */
    public RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean getAdByPage(String page, String state) {
        List<RspConfig.DataBean.AdBeanX.ConfigsBean> configs;
        try {

            configs = adConfig.getConfigs();
            for (RspConfig.DataBean.AdBeanX.ConfigsBean configsBean : configs) {
                if (configsBean.getPage().equals(page) && configsBean.getType().equals(state) && configsBean.getAd() != null
                        && !DeviceUtils.isCollectionEmpty(configsBean.getAd().getUnits())) {
                    LogUtil2.info("AdManager", "getAdUnits! configAdName = " + configsBean.getAd().getName());
                    return configsBean.getAd();
                }
            }
        } catch (Exception e) {
            LogUtil2.info("AdManager", "getAdUnits, e = " + e.getMessage());
        }

        return null;
    }


    /**
     * Returns the whole config entry for an ad id, or null when there is no match or the lookup
     * throws.
     */
    public RspConfig.DataBean.AdBeanX.ConfigsBean getConfigByAdId(int adId) {
        List<RspConfig.DataBean.AdBeanX.ConfigsBean> configs;
        try {

            configs = adConfig.getConfigs();
            for (RspConfig.DataBean.AdBeanX.ConfigsBean configsBean : configs) {
                if (configsBean.getAd().getId() == adId) {
                    return configsBean;
                }
            }
        } catch (Exception e) {
            LogUtil2.info("AdManager", "getConfigBean, e = " + e.getMessage());
        }

        return null;
    }

    /**
     * Returns the provider's app_key when its id belongs to the provider of type 4, and its app_id
     * for every other provider. It returns null when the id is unknown or there is no
     * configuration.
     */
    public String getProviderKey(int providerId) {
        List<RspConfig.DataBean.AdBeanX.ProvidersBean> providers = null;
        if (adConfig == null)
            return null;

        providers = adConfig.getProviders();
        if (DeviceUtils.isCollectionEmpty(providers)) return null;
        String value = null;
        for (RspConfig.DataBean.AdBeanX.ProvidersBean provider : providers) {
            if (providerId == provider.getId()) {
                if (providerId == getProviderId(4)) {
                    value = provider.getApp_key();
                } else {
                    value = provider.getApp_id();
                }
                break;
            }
        }
        return value;
    }

    /**
     * For example, ("player", "loading", 4) gives "player_loading_ssp". AdRequestQueue and
     * AdSlotController use this string as the key for timing records.
     */
    public String buildAdKey(String type, String page, int providerType) {
        return type + "_" + page + "_" + getProviderName(providerType);
    }

    // 根据界面和ad_type上报统计数据
    public void reportAdEventByPage(String page, String state, int eventType, int type) {
        LogUtil2.info("AdManager", "reportAdEvent page = " + page + ", type = " + state + ", eventType = " + eventType + ", provider = " + type);
        // getAdId and getUnitsByPage use the same match. When nothing matches, adId is -1 and
        // units is null, so reportUnitEvent sends nothing.
        int adId = getAdId(page, state);
        List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> units = getUnitsByPage(page, state);

        reportUnitEvent(eventType, type, adId, units);
    }

    // 根据ad ad_id和ad_type上报统计数据
    public void reportAdEventByAdId(int adId, int eventType, int type) {
        LogUtil2.info("AdManager", "reportAdEvent adId = " + adId + ", eventType = " + eventType + ", provider = " + type);
        // The ad id is already known here, so only its units need to be looked up.
        List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> units = getUnitsByAdId(adId);
        reportUnitEvent(eventType, type, adId, units);
    }

    /**
     * Picks the first unit whose provider_id equals the entry id for provider type `type`. For
     * example, with type 2 and the type-2 entry having id 7, the first unit with provider_id 7 is
     * chosen. If no unit matches, nothing is sent.
     */
    private void reportUnitEvent(int eventType, int type, int adId, List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> units) {
        if (DeviceUtils.isCollectionEmpty(units)) {
            return;
        }
        int unitId = -1;
        for (RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean : units) {
            if (getProviderId(type) == unitsBean.getProvider_id()) {
                unitId = unitsBean.getId();
                break;
            }
        }
        if (unitId == -1) {
            return;
        }
        sendReport(eventType, adId, unitId);
    }

    /**
     * Blocked event types return before any network request or tracking event is made.
     */
    public void sendReport(int eventType, int adId, int unitId) {
        if (blockedTypes.contains(eventType)) return;

        RequestParams params = new RequestParams();
        params.putInt("ad_id", adId);
        params.putInt("unit_id", unitId);
        params.putInt("type", eventType);

        // Fire-and-forget: a success is logged with its ids and a failure is only logged, and
        // neither is retried.
        ApiClient2.getRetrofit()
                .create(AdReportApi.class)
                .reportAd(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rspAdReport -> onReportSuccess(adId, unitId, eventType, rspAdReport),
                        throwable -> onReportError(throwable));

        // The local tracking event is sent right after the request is started, whatever the server
        // later returns.
        HashMap<String, String> map = new HashMap<>();
        map.put("ad_id", String.valueOf(adId));
        map.put("unit_id", String.valueOf(unitId));
        map.put("type", String.valueOf(eventType));
        EventTracker.onEvent(activity, "ad_event", map);
    }

    private static void onReportSuccess(int adId, int unitId, int eventType, RspAdReport rspAdReport) throws Exception {
        LogUtil2.info("AdReportRequest", "AdReportRequest adId = " + adId + ", unitId = " + unitId + ", eventType = " + eventType);
    }

    private static void onReportError(Throwable throwable) throws Exception {
        LogUtil2.info("AdReportRequest", "AdReportRequest, report fail! throwable = " + throwable.getMessage());
    }

    /**
     * Types 5 and any value not listed return "unknown", which then appears in keys built by
     * buildAdKey.
     */
    private String getProviderName(int type) {
        switch (type) {
            case 0:
                return "custom";
            case 1:
                return "baidu";
            case 2:
                return "gdt";
            case 3:
                return "xunfei";
            case 4:
                return "ssp";
            case 6:
                return "toutiao";
        }

        return "unknown";
    }
}
