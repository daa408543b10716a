/*
 * Fetches a splash ad through a BaseAdController built for this unit and fills the splash layout
 * with it. start() sends a report to AdManager before requesting. When material arrives, it tells
 * the parent item that the attempt succeeded. Only if that attempt is still the current one does
 * it show the ad, start the countdown and send its reports. A finished request without material
 * counts as failed.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.selnofen.adkit.Ad;
import com.selnofen.adkit.AdFinishEvent;
import com.selnofen.adkit.AdParams;
import com.selnofen.adkit.BaseAdController;
import com.selnofen.adkit.BaseAdControllerListener;
import com.selnofen.service.response.RspConfig;

import org.greenrobot.eventbus.EventBus;

import valtalio.mobile.R;

/**
 * The platform's splash ad: its picture in the splash ad layout. A click opens its deep link or
 * landing page through the splash screen.
 */
public class PlatformSplashItem extends SplashAdItem {

    public PlatformSplashItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean, int adId, RelativeLayout adContainer, boolean rebootLoading) {
        super(unitsBean, adId, adContainer, rebootLoading, 4);
    }

    @Override
    public void start(final int index) {
        final SplashAdBinding binding = bindAdLayout();
        final BaseAdController controller = new BaseAdController(context);
        controller.setContentView(binding.adContentView);
        AdParams params = new AdParams();
        params.appKey = AdManager.getInstance().getProviderKey(unitProviderId);
        params.adPlacementId = placementId;
        params.adType = "splash";
        params.html5 = true;
        params.gdt = true;
        params.isSupportDeeplink = true;
        controller.setAdParams(params);
        controller.setControllerListener(new BaseAdControllerListener<Ad>() {
            @Override
            public void onReceiveMaterial() {
                // Success is passed on even for an index that is no longer current, before the
                // isCurrent() check stops the display.
                notifySucceeded(index);
                if (!isCurrent(index)) {
                    return;
                }
                Ad ad = controller.getAdData();
                if (AdUtils.isGdtAd(ad)) {
                    binding.adLogo.setImageResource(R.drawable.gdt_logo);
                }
                // The click listener is set only once material has arrived, so the container
                // ignores taps until then.
                binding.adContentView.setOnClickListener(v -> onAdClick(ad));
                showAd(ad.getDuration());
                AdManager.getInstance().sendReport(2, adId, unitId);
                AdUtils.reportImprUrls(ad);
            }

            @Override
            public void onFinish(AdFinishEvent event) {
                notifyFailed(index);
            }
        });
        AdManager.getInstance().sendReport(1, adId, unitId);
        controller.requestData();
    }

    private void onAdClick(Ad ad) {
        stopCountdown();
        AdManager.getInstance().sendReport(3, adId, unitId);
        AdUtils.reportClickUrls(ad);
        // If the ad's first bid has no deep link, the landing URL is posted; otherwise the whole
        // ad is posted so that its deep link can be opened.
        if (DeviceUtils.isCollectionEmpty(AdUtils.getAdBidDeepLink(AdUtils.getBidBean(ad, 0)))) {
            EventBus.getDefault().post(new EventMessage<>("on_click_ad", ad.getLandingUrl()));
        } else {
            EventBus.getDefault().post(new EventMessage<>("on_click_deep_link_ad", ad));
        }
    }
}
