/*
 * Loads one banner through the AdSlot and TTAdNative API and places its view in the shared
 * LehooAdBannerView. A null ad or a null banner view is routed into onError, so every failure ends
 * in notifyFailed. Success is reported first, and the view is attached only while the sequence is
 * current.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.selnofen.play.ad.LehooAdBannerView;
import com.selnofen.service.response.RspConfig;

public class TouTiaoBannerItem extends BannerAdItem {

    public TouTiaoBannerItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean element, int adId, LehooAdBannerView view) {
        super(element, adId, 6, view);
    }

    @Override
    public void start(int sequence) {
        loadTouTiaoBanner(sequence);
    }

    private void loadTouTiaoBanner(final int sequence) {
        // An empty placementId falls back to a fixed code id. The accepted image size is 600x150.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TextUtils.isEmpty(placementId) ? "YOUR_BANNER_AD_SLOT_ID" : placementId)//广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .build();
        // Report 1 is sent before loading. Reports 2 and 3 come later from the SDK's show and
        // click callbacks rather than right after attaching.
        AdManager.getInstance().sendReport(1, adId, unitId);
        // The banner view's Context is used both to get the manager and to create the native
        // loader.
        AdSdkInitializer.getAdManager(context).createAdNative(context).loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
                notifyFailed(sequence);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                if (ad == null) {
                    onError(0, "error");
                    return;
                }
                View expressView = ad.getBannerView();
                if (expressView == null) {
                    onError(0, "error");
                    return;
                }
                // An outdated sequence still counts as success, but its view is neither attached
                // nor given the interaction listener.
                notifySucceeded(sequence);
                if (isCurrent(sequence)) {
                    bannerView.setAdView(expressView);
                    ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            AdManager.getInstance().sendReport(3, adId, unitId);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            AdManager.getInstance().sendReport(2, adId, unitId);
                        }
                    });
                }
            }
        });
    }

}
