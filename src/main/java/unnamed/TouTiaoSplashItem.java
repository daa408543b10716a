/*
 * Loads one TouTiao feed ad for a splash slot and draws its first image as the splash. start
 * requests the ad and reports the outcome for its index through notifyFailed or notifySucceeded.
 * It draws the ad only if that index is still current. show binds the image, wires the SDK's click
 * and impression callbacks to reports and an EventBus message, then calls showAd.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.selnofen.service.response.RspConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * TouTiao's feed ad shown as the splash; a click goes to the SDK, and the splash screen moves on
 * when the user comes back.
 */
public class TouTiaoSplashItem extends SplashAdItem {

    public TouTiaoSplashItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean, int adId, RelativeLayout adContainer, boolean rebootLoading) {
        super(unitsBean, adId, adContainer, rebootLoading, 6);
    }

    @Override
    public void start(final int index) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
        // This report goes out before loading begins, so it is sent even when the load then fails.
        AdManager.getInstance().sendReport(1, adId, unitId);
        AdSdkInitializer.getAdManager(context).createAdNative(context).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                notifyFailed(index);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A load with no ad, or whose first ad has no image, goes through the same error
                // path as an SDK failure, so the slot is failed the same way.
                if (DeviceUtils.isCollectionEmpty(ads) || DeviceUtils.isCollectionEmpty(ads.get(0).getImageList())) {
                    onError(0, "error");
                    return;
                }
                notifySucceeded(index);
                // The slot still counts as loaded when another index has become current; only the
                // drawing is skipped.
                if (isCurrent(index)) {
                    show(ads.get(0));
                }
            }
        });
    }

    private void show(TTFeedAd ad) {
        SplashAdBinding binding = bindAdLayout();
        binding.adContentView.loadImage(ad.getImageList().get(0).getImageUrl());
        binding.adLogo.setVisibility(View.GONE);
        ad.registerViewForInteraction(container, binding.adContentView, new TTFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTFeedAd ad) {
                // Stopping the countdown keeps the splash from moving on while the SDK handles the
                // click.
                stopCountdown();
                AdManager.getInstance().sendReport(3, adId, unitId);
                EventBus.getDefault().post(new EventMessage<>("on_click_sdk_ad"));
            }

            @Override
            public void onAdCreativeClick(View view, TTFeedAd ad) {
                onAdClicked(view, ad);
            }

            @Override
            public void onAdShow(TTFeedAd ad) {
                AdManager.getInstance().sendReport(2, adId, unitId);
            }
        });
        showAd(0);
    }
}
