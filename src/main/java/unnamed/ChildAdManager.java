/*
 * Holds the ad configuration fetched from the server for the current content and answers ad
 * lookups from it, falling back to AdManager's global configuration. setContent resets state,
 * requests the config, arms a one-second timeout and starts a two-minute refresh loop, all on a
 * main-looper Handler. A loaded response, an error or the timeout each post the same EventBus
 * message. getAdUnits, getAd, hasAdUnits, getIvaAd and reportIva all read the shared adConfigs
 * field.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selnofen.mine.vip.VipActivity;
import com.selnofen.service.response.RspConfig;
import com.selnofen.service.response.RspPlayAdConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChildAdManager {
    private static ChildAdManager instance;
    /**
     * The empty string means no content is set. reset restores it, and setContent compares
     * incoming ids against it.
     */
    private String contentId = "";
    private int contentType = -1;
    private boolean ready = false;
    /**
     * Set by the timeout task, so a response or error arriving after the timeout is ignored.
     */
    private boolean timedOut = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires 1000 ms after setContent unless a response or an error removes it first.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            EventBus.getDefault().post(new EventMessage<Void>(5246995));
        }
    };
    /**
     * Reposts itself after every run, so it repeats every two minutes until reset removes all
     * Handler callbacks.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshAdConfig();
            handler.postDelayed(this, AD_UPDATE_INTERVAL);
        }
    };
    /**
     * 1000 * 60 * 2 = 120000 ms.
     */
    public static final int AD_UPDATE_INTERVAL = 1000 * 60 * 2;
    /**
     * Null until a non-empty config arrives and again after reset. A null list makes the lookup
     * loops below throw, and the catch then sends the lookup to AdManager.
     */
    private List<RspConfig.DataBean.AdBeanX.ConfigsBean> adConfigs;

    public static ChildAdManager getInstance() {
        if (instance == null) {
            instance = new ChildAdManager();
        }
        return instance;
    }

    public void setContent(String contentId, int contentType) {
        // The same id, or the id "0", returns early, so repeated calls for the current content do
        // not restart the request, timeout or refresh loop.
        if (TextUtils.equals(contentId, this.contentId) || TextUtils.equals(contentId, "0")) {
            return;
        }
        // reset clears every Handler callback, which drops the previous content's timeout and
        // refresh loop before new ones are scheduled.
        reset();
        this.contentId = contentId;
        this.contentType = contentType;
        final RequestParams params = new RequestParams();
        // Content type 1 is sent as 2, and any other value is sent unchanged. For example, 1
        // becomes 2 and 3 stays 3.
        params.putInt("content_type", this.contentType == 1 ? 2 : this.contentType);
        params.putString("content_id", this.contentId);
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 1000);
        // The lambda captures the requested id and type, so onAdConfigLoaded can tell whether the
        // response still matches the current content.
        ApiClient2.getRetrofit().create(AdApi.class).getPlayAdConfig(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> onAdConfigLoaded(contentId, contentType, config), e -> onAdConfigError(e));
        // post runs the refresh task on the next main-loop turn, so refreshAdConfig sends a second
        // request right after the first one.
        startRefresh();
    }

    private void onAdConfigLoaded(String contentId, int contentType, RspPlayAdConfig config) throws Exception {
        // A response is dropped if the timeout already fired or if another setContent has since
        // changed the content id.
        if (timedOut || !TextUtils.equals(contentId, this.contentId)) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        // The list is replaced only when it is non-empty, so an empty response keeps whatever
        // adConfigs already holds.
        if (config != null && config.getData() != null && !DeviceUtils.isCollectionEmpty(config.getData().getAd_config())) {
            adConfigs = config.getData().getAd_config();
        }
        if (config != null && config.getData() != null && config.getData().isIva_enabled()) {
            IvaAdManager.getInstance().switchContent(contentId, contentType);
        }
        EventBus.getDefault().post(new EventMessage<Void>(5246995));
    }

    /**
     * This path does not compare content ids. It only checks timedOut before cancelling the
     * timeout and posting.
     */
    private void onAdConfigError(Throwable throwable) throws Exception {
        LogUtil2.error("error", "accept " + throwable.getMessage());
        if (timedOut) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        EventBus.getDefault().post(new EventMessage<Void>(5246995));
    }

    /**
     * Passing null to removeCallbacksAndMessages removes every pending Runnable on this Handler,
     * both the timeout and the refresh task.
     */
    public void reset() {
        contentId = "";
        contentType = -1;
        ready = false;
        timedOut = false;
        adConfigs = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void startRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    private void refreshAdConfig() {
        // Captures the id at send time, so a refresh response is dropped if the content has since
        // changed.
        final String requestId = contentId;
        final RequestParams params = new RequestParams();
        params.putInt("content_type", contentType == 1 ? 2 : contentType);
        params.putString("content_id", contentId);
        ApiClient2.getRetrofit().create(AdApi.class).getPlayAdConfig(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RspPlayAdConfig>() {
            @Override
            public void accept(RspPlayAdConfig config) throws Exception {
                if (!TextUtils.equals(requestId, contentId)) {
                    return;
                }
                // Unlike onAdConfigLoaded, this assigns the response list directly, without the
                // emptiness check.
                adConfigs = config.getData().getAd_config();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil2.error("error", "accept " + throwable.getMessage());
            }
        });
    }

    /**
     * The first config whose page and type both match wins, and its units are returned even if
     * that list is empty. With no match, or if an exception is thrown, the lookup goes to
     * AdManager.
     */
    public List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> getAdUnits(String page, String type) {
        try {
            for (RspConfig.DataBean.AdBeanX.ConfigsBean config: adConfigs) {
                if (config.getPage().equals(page) && config.getType().equals(type)) {
                    LogUtil2.info("ChildAdManager", "getAdUnits! configAdName = " + config.getAd().getName());
                    return config.getAd().getUnits();
                }
            }
        } catch (Exception e) {
            LogUtil2.info("ChildAdManager", "getAdUnits, e = " + e.getMessage());
        }

        return AdManager.getInstance().getUnitsByPage(page, type);
    }

    /**
     * Same search as getAdUnits, except that a match also needs a non-null ad with a non-empty
     * unit list.
     */
    public RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean getAd(String page, String type) {
        try {
            for (RspConfig.DataBean.AdBeanX.ConfigsBean config: adConfigs) {
                if (config.getPage().equals(page) && config.getType().equals(type) && config.getAd() != null && !DeviceUtils.isCollectionEmpty(config.getAd().getUnits())) {
                    LogUtil2.info("ChildAdManager", "getAdUnits! configAdName = " + config.getAd().getName());
                    return config.getAd();
                }
            }
        } catch (Exception e) {
            LogUtil2.info("ChildAdManager", "getAdUnits, e = " + e.getMessage());
        }

        return AdManager.getInstance().getAdByPage(page, type);
    }

    public boolean hasAdUnits(String page, String type) {
        // Returns false before any lookup when UserManager.INSTANCE.getInGold() equals
        // VipActivity.Constants.getRequestCodeBind().
        if (UserManager.INSTANCE.getInGold() == VipActivity.Constants.getRequestCodeBind()) {
            return false;
        }

        return !DeviceUtils.isCollectionEmpty(getAdUnits(page, type));
    }

    /**
     * Searches the units from the player/iva config for one whose iva id equals adId. Returns null
     * when there is no such unit.
     */
    public RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.IvaBean getIvaAd(int adId) {
        List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> units = getAdUnits("player", "iva");
        if (!DeviceUtils.isCollectionEmpty(units)) {
            for (RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit: units) {
                if (unit.getIva() != null && unit.getIva().getId() == adId) {
                    return unit.getIva();
                }
            }
        }
        return null;
    }

    public void reportIva(int ivaId, int reportType) {
        RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean ad = getAd("player", "iva");
        int adId = 0, unitId = 0;
        if (ad != null && !DeviceUtils.isCollectionEmpty(ad.getUnits())) {
            adId = ad.getId();
            // The loop does not break, so when several units carry the same iva id, the last one's
            // unit id is used.
            for (RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit: ad.getUnits()) {
                if (unit.getIva() != null && unit.getIva().getId() == ivaId) {
                    unitId = unit.getId();
                }
            }
        }
        // No report is sent unless both the ad id and the unit id were found, since 0 marks each
        // as missing.
        if (adId == 0 || unitId == 0) return;
        AdManager.getInstance().sendReport(reportType, adId, unitId);
    }
}
