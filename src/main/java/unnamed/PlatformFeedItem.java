/*
 * Requests one native ad through RequestAdController and stores it in the shared FeedsAdDataBean.
 * A received Ad is stored and reported as success. A null Ad is routed into onFinish, so both
 * failure cases log, send the fail event and call notifyFailed through that one method.
 */
package unnamed;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.Ad;
import com.selnofen.adkit.AdFinishEvent;
import com.selnofen.adkit.AdParams;
import com.selnofen.adkit.BaseAdControllerListener;
import com.selnofen.adkit.RequestAdController;
import com.selnofen.data.bean.FeedsAdDataBean;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

public class PlatformFeedItem extends FeedAdItem {

    public PlatformFeedItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean, int adId, FeedsAdDataBean feedsAd) {
        super(unitsBean, adId, 4, feedsAd);
    }

    @Override
    public void start(final int sequence) {
        loadPlatformFeedAd(sequence);
    }

    private void loadPlatformFeedAd(final int sequence) {
        LogUtil2.info("PlatformFeedsAd", "initRequestAdController  index " + sequence + " placement_id " + placementId + " provider_id " + unitProviderId);
        // Built with the application instance, so nothing here depends on an Activity.
        RequestAdController mAdController = new RequestAdController(SelnoFenTvApplication.getInstance());
        AdParams mAdParams = new AdParams();
        mAdParams.appKey = AdManager.getInstance().getProviderKey(unitProviderId);
        mAdParams.adPlacementId = placementId;
        mAdParams.adType = "native";
        mAdParams.html5 = true;
        mAdParams.gdt = true;
        mAdParams.isSupportDeeplink = true;
        mAdController.setAdParams(mAdParams);
        mAdController.setControllerListener(new BaseAdControllerListener() {

            @Override
            public void onReceiveData(Object data) {
                // The payload is cast to Ad; any other type throws ClassCastException.
                handleAdData((Ad) data);
            }

            public void handleAdData(Ad ad) {
                LogUtil2.info("PlatformFeedsAd", "mAdController onReceiveData!");
                if (ad == null) {
                    // A null ad reuses onFinish with ERROR_NULL_AD instead of repeating the
                    // failure steps.
                    onFinish(AdFinishEvent.ERROR_NULL_AD);
                } else {
                    // Stored before notifySucceeded so the ad is in place when success is handled.
                    feedsAd.setInformationStreamAdBean(ad);
                    notifySucceeded(sequence);
                }
            }

            @Override
            public void onFinish(AdFinishEvent mAdFinishEvent) {
                LogUtil2.info("PlatformFeedsAd", "mAdController onFinish" + mAdFinishEvent);
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "feeds_platform_ad_fail");
                notifyFailed(sequence);
            }
        });
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "feeds_platform_ad_request");
        // Request event for this ad id; the last argument matches provider type 4 passed to super.
        AdManager.getInstance().reportAdEventByAdId(adId, 1, 4);
        mAdController.requestData();
    }

}
