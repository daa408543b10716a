/*
 * Runs one ad fetch for an ad id. It builds a request item for each usable unit and runs them
 * through AdRequestManager. On success or failure it builds a NativeAd from the shared
 * FeedsAdDataBean and queues it in FeedsAdDataSource, then posts a refresh event for the oldest
 * waiting feed slot. The OnResponseListener tells the caller the fetch has ended, and index is
 * passed through as the event's index.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import com.selnofen.data.bean.FeedsAdDataBean;
import com.selnofen.service.response.RspConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedsAdRequest {
    private Handler handler = new Handler();
    private int adId, index;
    private FeedsAdDataBean adData;
    private OnResponseListener callback;
    private AdRequestManager request;

    public interface OnResponseListener {
        void onResponse();
    }

    public FeedsAdRequest(int adId, int index, OnResponseListener callback) {
        this.adId = adId;
        this.index = index;
        this.callback = callback;
    }

    public void start() {
        adData = new FeedsAdDataBean();
        request = new AdRequestManager(5000);
        request.setFailedListener(() -> FeedsAdRequest.this.onRequestFailed());
        request.setSucceedListener(() -> FeedsAdRequest.this.onRequestSucceeded());
        List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> units = AdManager.getInstance().getUnitsByAdId(adId);
        // With no units, nothing is requested and the listener is called at once.
        if (DeviceUtils.isCollectionEmpty(units)) {
            if (callback != null) callback.onResponse();
            return;
        }
        request.setAdEvents(buildAdList(units));
        request.startRequest();
    }

    /**
     * The failure path does the same work as the success path, so an ad is still built from
     * whatever data adData already holds.
     */
    private void onRequestFailed() {
        Log.i("FeedsAdRequest", "mAdRequest setOnFailedListener!");
        if (request.canRequestMore()) {
            request.cancel();
            // The listener runs before the ad is built, so the caller's pending count drops even
            // when no item results.
            if (callback != null) callback.onResponse();
            NativeAd item = AdUtils.buildFeedsAdItemByType(adData, request.getPrice());
            // A null item means nothing is queued and no waiting slot is consumed.
            if (item == null) return;
            item.mAdId = adId;
            FeedsAdDataSource.getInstance().getAdQueue(adId).offer(item);
            notifyAdReady();
        }
    }

    private void onRequestSucceeded() {
        if (request.canRequestMore()) {
            request.cancel();
            if (callback != null) callback.onResponse();
            NativeAd item = AdUtils.buildFeedsAdItemByType(adData, request.getPrice());
            if (item == null) return;
            item.mAdId = adId;
            FeedsAdDataSource.getInstance().getAdQueue(adId).offer(item);
            notifyAdReady();
        }
    }

    /**
     * Units of type 2 are custom and are included only when their custom content_type is 1. Other
     * units are mapped by AdManager's provider type 1, 2, 4 or 6 to an item class, and any other
     * provider type is skipped. Every item shares adData, so the resulting ad depends on which
     * unit filled it.
     */
    private ArrayList<AdRequestItem> buildAdList(List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> units) {
        ArrayList<AdRequestItem> items = new ArrayList<>();
        for (RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit : units) {
            if (unit == null) continue;
            if (unit.getType() == 2) {
                if (unit.getCustomBean().getContent_type() == 1) {
                    items.add(new CustomFeedItem(unit, adId, adData));
                }
            } else {
                int priceIndex = AdManager.getInstance().getProviderType(unit.getProvider_id());
                switch (priceIndex) {
                    case 1:
                        items.add(new TouTiaoFeedItem(unit, adId, adData));
                        break;
                    case 2:
                        items.add(new GdtFeedItem(unit, adId, adData));
                        break;
                    case 4:
                        items.add(new PlatformFeedItem(unit, adId, adData));
                        break;
                    case 6:
                        items.add(new PlaceholderFeedItem(unit, adId, adData));
                        break;
                }
            }
        }
        return items;
    }

    private void notifyAdReady() {
        // Pairs the ad just queued with the oldest waiting slot. When no slot is waiting, the ad
        // stays queued for a later pollAd.
        AdIdPair feedAd = FeedsAdDataSource.getInstance().pollFeed();
        if (feedAd != null) {
            EventBus.getDefault().post(new EventMessage("refresh_ad_data", index, feedAd));
        }
    }
}
