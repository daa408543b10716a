/*
 * Loads one native express ad for a feed slot. The loaded view list goes into the shared
 * FeedsAdDataBean before notifySucceeded. Later SDK callbacks update AdStateManager, which is
 * enabled on render success and disabled on close. They also send AdManager event reports with
 * provider 2 and log MobclickAgent events. Either no ad or a render failure calls notifyFailed.
 */
package unnamed;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.data.bean.FeedsAdDataBean;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GdtFeedItem extends FeedAdItem {

    /**
     * Set on the first onADExposure, so repeated calls for this item report and log the show only
     * once.
     */
    private boolean isExposured = false;

    public GdtFeedItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean element, int adId, FeedsAdDataBean adDataBean) {
        super(element, adId, 2, adDataBean);
    }

    @Override
    public void start(int sequence) {
        loadGdtExpressAd(sequence);
    }

    private void loadGdtExpressAd(final int sequence) {
        LogUtil2.info("GDTExpressAd", "initGDTAd  index " + sequence + " placement_id " + placementId + " provider_id " + unitProviderId);
        // Request event for this ad id; the last argument matches provider type 2 passed to super.
        AdManager.getInstance().reportAdEventByAdId(adId, 1, 2);
        // Built with the application context rather than an Activity. The provider key is looked
        // up from the unit's provider id.
        NativeExpressAD nativeAD = new NativeExpressAD(SelnoFenTvApplication.getInstance().getApplicationContext(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                AdManager.getInstance().getProviderKey(unitProviderId),
                placementId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtil2.info("GDTExpressAd", "onNoAD: ");
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "feeds_gdt_ad_fail");
                notifyFailed(sequence);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtil2.info("GDTExpressAd", "onADLoaded: " + list.size());
                // Stored before notifySucceeded so the list is in place when success is handled;
                // the list is stored as given, without a size check.
                feedsAd.setGDTNativeExpressADViewList(list);
                notifySucceeded(sequence);
                LogUtil2.info("GDTExpressAd", "initGDTAd, onADLoaded! listSize = " + list.size());
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtil2.info("GDTExpressAd", "onRendererFail");
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "feeds_gdt_ad_fail");
                // A render failure uses the same fail event and notifyFailed as onNoAD.
                notifyFailed(sequence);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtil2.info("GDTExpressAd", "onRendererSuccess");
                // Marks the ad id usable only once rendering has succeeded, not when the list
                // loads; onADClosed undoes this.
                AdStateManager.getInstance().enable(adId);
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogUtil2.info("GDTExpressAd", "onADExposure");
                if (!isExposured) {
                    isExposured = true;
                    AdManager.getInstance().reportAdEventByAdId(adId, 2, 2);
                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "feeds_gdt_ad_show");
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogUtil2.info("GDTExpressAd", "onADClicked");
                // Unlike exposure, a click is reported on every call, with event code 3 and
                // provider 2.
                AdManager.getInstance().reportAdEventByAdId(adId, 3, 2);
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "feeds_gdt_ad_click");
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                AdStateManager.getInstance().disable(adId);
                LogUtil2.info("GDTExpressAd", "onADClosed");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogUtil2.info("GDTExpressAd", "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                LogUtil2.info("GDTExpressAd", "onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // loadAD(1) asks for one ad; the listener above handles the outcome.
        nativeAD.loadAD(1);
    }

}
