/*
 * Loads one feed ad through the AdSlot and TTAdNative API using the application instance. It
 * stores the first result in the shared FeedsAdDataBean and reports success; an error or an empty
 * result reports failure.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.data.bean.FeedsAdDataBean;
import com.selnofen.service.response.RspConfig;

import java.util.List;

public class TouTiaoFeedItem extends FeedAdItem {

    public TouTiaoFeedItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean element, int adId, FeedsAdDataBean adDataBean) {
        super(element, adId, 6, adDataBean);
    }

    @Override
    public void start(int sequence) {
        loadTouTiaoFeedAd(sequence);
    }

    private void loadTouTiaoFeedAd(final int sequence) {
        // An empty placementId falls back to a fixed code id. Exactly one 690x388 ad is requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TextUtils.isEmpty(placementId) ? "YOUR_FEED_AD_SLOT_ID" : placementId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(1)
                .build();
        // Request event for this ad id; the last argument matches provider type 6 passed to super.
        AdManager.getInstance().reportAdEventByAdId(adId, 1, 6);
        TTAdManager ttAdManager = AdSdkInitializer.getAdManager(SelnoFenTvApplication.getInstance());
        ttAdManager.createAdNative(SelnoFenTvApplication.getInstance()).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                notifyFailed(sequence);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (DeviceUtils.isCollectionEmpty(ads)) {
                    // An empty result is routed into onError so failure is handled in one place.
                    onError(0, "error");
                    return;
                }

                // Only the first ad is kept, matching setAdCount(1). It is stored before
                // notifySucceeded so success handlers find it.
                feedsAd.setTTFeedAd(ads.get(0));
                notifySucceeded(sequence);
            }
        });
    }

}
