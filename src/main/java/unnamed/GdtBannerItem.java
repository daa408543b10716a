/*
 * Loads one banner ad per start call and places it into the shared LehooAdBannerView. start picks
 * either the native path, which fills the app's head-ad layout from NativeADDataRef fields, or the
 * SDK BannerView path. Both paths send report 1 before loading and call notifySucceeded or
 * notifyFailed with the given sequence. They attach a view only while isCurrent(sequence) holds,
 * so a late response to an older request does not replace a newer banner.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.DraweeContentView;
import com.selnofen.play.ad.LehooAdBannerView;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.List;

/**
 * GDT banner with provider type 2. A placementType of 3 fills the app's own layout with a native ad;
 * any other value uses the SDK BannerView.
 */
public class GdtBannerItem extends BannerAdItem {

    public GdtBannerItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean element, int adId, LehooAdBannerView view) {
        super(element, adId, 2, view);
    }

    @Override
    public void start(int sequence) {
        // placement type 3 is a native ad rendered into the banner layout
        if (placementType == 3) {
            loadGdtNativeBanner(sequence);
        } else {
            loadGdtBanner(sequence);
        }
    }

    /**
     * The layout is inflated before the request so the listener can fill it in onADLoaded; if no
     * ad arrives it is never attached.
     */
    private void loadGdtNativeBanner(final int sequence) {
        final View adView = View.inflate(context, R.layout.fg_ry_head_ad_message, null);
        // Unlike loadGdtBanner, this path takes the app key from this unit's own provider id.
        NativeAD gdtNativeAD = new NativeAD(SelnoFenTvApplication.getInstance().getApplicationContext(), AdManager.getInstance().
                getProviderKey(unitProviderId), placementId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                LogUtil2.info("GDTPortraitBannerAd", "initGDTAd, onADLoaded! listSize = " + list.size());
                if (isCurrent(sequence)) {
                    // Takes the first entry through AdUtils; a null result reports failure instead
                    // of success.
                    NativeADDataRef ref = AdUtils.getGdtNativeAdRef(list, 0);
                    if (ref != null) {
                        notifySucceeded(sequence);
                        ((TextView) adView.findViewById(R.id.tab_banner_title)).setText(ref.getTitle());
                        ((TextView) adView.findViewById(R.id.tab_banner_content)).setText(ref.getDesc());
                        DraweeContentView contentView = ((DraweeContentView) adView.findViewById(R.id.tad_banner_view));
                        contentView.loadImage(ref.getImgUrl());
                        ImageView logoView = (ImageView) adView.findViewById(R.id.ad_logo);
                        logoView.setVisibility(View.VISIBLE);
                        logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.gdt_logo));
                        // A click first goes to ref.onClicked so the SDK sees it, then report 3 is
                        // sent with this item's ad and unit ids.
                        adView.findViewById(R.id.ad_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ref.onClicked(view);
                                AdManager.getInstance().sendReport(3, adId, unitId);
                            }
                        });

                        bannerView.setAdView(adView);

                        // Exposure is recorded on ad_layout only after the layout has been
                        // attached, and report 2 follows it.
                        ref.onExposured(adView.findViewById(R.id.ad_layout));
                        AdManager.getInstance().sendReport(2, adId, unitId);
                    } else {
                        notifyFailed(sequence);
                    }
                } else {
                    // A response for an outdated sequence is reported as success, but the view is
                    // not attached and no exposure is sent.
                    notifySucceeded(sequence);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil2.info("GDTPortraitBannerAd", "initGDTAd, onNoAD! messageId = " + adError.getErrorCode());
                // onNoAD and onADError both end the attempt with notifyFailed.
                notifyFailed(sequence);
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                LogUtil2.info("GDTPortraitBannerAd", "initGDTAd, onADStatusChanged!");
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                LogUtil2.info("GDTPortraitBannerAd", "initGDTAd, onADError!");
                notifyFailed(sequence);
            }
        });
        // Report 1 goes out before loadAD(1), which asks for a single ad.
        AdManager.getInstance().sendReport(1, adId, unitId);
        gdtNativeAD.loadAD(1);
    }

    private void loadGdtBanner(final int sequence) {
        // The key comes from the provider id that AdManager maps to type 2, not from unitProviderId.
        int gdtProviderId = AdManager.getInstance().getProviderId(2);
        // BannerView receives the banner view's Context cast to Activity, so that context must be
        // an Activity or the cast throws ClassCastException.
        final BannerView bv = new BannerView((Activity) context, ADSize.BANNER,
                AdManager.getInstance().getProviderKey(gdtProviderId), placementId);
        bv.setRefresh(0);
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError adError) {
                LogUtil2.info("GDTPortraitBannerAd", "initGDTBannerData onNoAD()!");
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "portrait_banner_gdt_ad_fail");
                notifyFailed(sequence);
            }

            @Override
            public void onADReceiv() {
                // Success is reported before the isCurrent check, so an outdated load still counts
                // as succeeded without being attached.
                notifySucceeded(sequence);
                if (isCurrent(sequence)) {
                    bannerView.setAdView(bv);

                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "portrait_banner_gdt_ad_show");
                    AdManager.getInstance().sendReport(2, adId, unitId);
                }
            }
        });
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "portrait_banner_gdt_ad_request");
        AdManager.getInstance().sendReport(1, adId, unitId);
        bv.loadAD();
    }

}
