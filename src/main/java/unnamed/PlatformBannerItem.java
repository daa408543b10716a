/*
 * Requests a banner through the app's BaseAdController and shows it in the shared
 * LehooAdBannerView. The controller renders into the DraweeContentView of an inflated head-ad
 * layout. onReceiveMaterial reports success and attaches the layout if the sequence is still
 * current, while onFinish reports failure. Clicks on the image go through onBannerClick, which
 * reads the controller's ad data at click time.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.Ad;
import com.selnofen.adkit.AdFinishEvent;
import com.selnofen.adkit.AdParams;
import com.selnofen.adkit.BaseAdController;
import com.selnofen.adkit.BaseAdControllerListener;
import com.selnofen.adkit.DraweeContentView;
import com.selnofen.play.ad.LehooAdBannerView;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

public class PlatformBannerItem extends BannerAdItem {

    public PlatformBannerItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean element, int adId, LehooAdBannerView view) {
        super(element, adId, 4, view);
    }

    @Override
    public void start(int sequence) {
        loadPlatformBanner(sequence);
    }

    public void loadPlatformBanner(final int sequence) {
        final View adView = View.inflate(context, R.layout.fg_ry_head_ad, null);
        final BaseAdController adController = new BaseAdController(context);
        DraweeContentView draweeContentView = (DraweeContentView) adView.findViewById(R.id.tad_banner_view);
        final ImageView adLogoImage = (ImageView) adView.findViewById(R.id.ad_logo);
        // Set before the request; onBannerClick reads the ad from the controller when clicked
        // rather than capturing it here.
        draweeContentView.setOnClickListener(v -> onBannerClick(adController, v));
        adController.setContentView(draweeContentView);
        AdParams mAdParams = new AdParams();
        // The app key comes from this unit's provider id, and adType "banner" separates this
        // request from the feed item's "native" one.
        mAdParams.appKey = AdManager.getInstance().getProviderKey(unitProviderId);
        mAdParams.adPlacementId = placementId;
        mAdParams.adType = "banner";
        mAdParams.html5 = true;
        mAdParams.gdt = true;
        mAdParams.isSupportDeeplink = true;
        adController.setAdParams(mAdParams);
        adController.setControllerListener(new BaseAdControllerListener<Ad>() {
            @Override
            public void onReceiveMaterial() {
                LogUtil2.debug("PlatformPortraitBannerAd", "[banner onReceiveMaterial]");
                // Success is reported before isCurrent is checked, so an outdated response counts
                // as succeeded without being shown.
                notifySucceeded(sequence);
                if (isCurrent(sequence)) {
                    Ad ad = adController.getAdData();
                    // Ads that AdUtils.isGdtAd recognises get the logo image shown.
                    if (AdUtils.isGdtAd(ad)) {
                        adLogoImage.setVisibility(View.VISIBLE);
                        adLogoImage.setImageDrawable(context.getResources().getDrawable(R.drawable.gdt_logo));
                    }
                    // The layout is attached and the show reported only when the ad exists and has
                    // impression URLs. Otherwise success has been reported but nothing appears.
                    if (ad != null && !DeviceUtils.isCollectionEmpty(ad.getImprUrls())) {
                        bannerView.setAdView(adView);
                        MobclickAgent.onEvent(context, "ad_show");
                        AdManager.getInstance().sendReport(2, adId, unitId);
                        AdUtils.reportImprUrls(ad);
                        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "portrait_banner_platform_ad_show");
                    }
                }
            }

            @Override
            public void onFinish(AdFinishEvent adFinishType) {
                LogUtil2.debug("PlatformPortraitBannerAd", "[banner onFinish]");
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "portrait_banner_platform_ad_fail");
                notifyFailed(sequence);
            }
        });
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "portrait_banner_platform_ad_request");
        AdManager.getInstance().sendReport(1, adId, unitId);
        adController.requestData();
    }

    /**
     * On a click, the click URLs are reported and the click is handled, then analytics events and
     * report 3 are sent. For ads flagged by isGdtAd, the clicked view's position is reported as
     * well.
     */
    private void onBannerClick(BaseAdController adController, View v) {
        Ad ad = adController.getAdData();
        AdUtils.reportClickUrls(ad);
        AdUtils.handleAdClick(ad, context);
        MobclickAgent.onEvent(context, "ad_click");
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "portrait_banner_platform_ad_click");
        AdManager.getInstance().sendReport(3, adId, unitId);
        if (AdUtils.isGdtAd(ad)) {
            AdUtils.reportGdtClickPosition(v);
        }
    }

}
