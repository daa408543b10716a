/*
 * Loads a video ad from the unit's custom bean. It builds an ad with AdUtils and lets the
 * VideoAdController base fetch its material, then reports the outcome through onMaterialLoaded or
 * onMaterialFailed. A click starts a download or opens an APK, depending on the ad's location
 * type.
 */
package unnamed;

import android.view.View;

import com.selnofen.service.response.RspConfig;

public class CustomVideoAdController extends VideoAdController {

    private RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean customBean;

    public CustomVideoAdController(int adType, int slotId) {
        super(adType, slotId);
    }

    @Override
    public void loadAd(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean bean) {
        AdManager.getInstance().sendReport(1, slotId, adType);
        customBean = bean.getCustomBean();
        if (customBean != null) {
            ad = AdUtils.buildCustomAd(customBean, slotId, bean.getId());
            handleMaterial(ad);
        } else {
            // A unit without a custom bean fails right away, after the load report is sent.
            dispatchFailed();
        }
    }

    @Override
    protected void onMaterialLoaded(String url) {
        // The configured content URL is replaced by the URL the material was actually loaded from.
        AdInfo ad = AdInfo.fromCustom(customBean, false);
        ad.setUrl(url);
        dispatchAd(ad);
    }

    @Override
    protected void onMaterialFailed() {
        dispatchFailed();
    }

    @Override
    public void onAdClicked(View view) {
        if (ad == null) return;
        super.onAdClicked(view);
        if (ad.locationType == 1) {
            // Location type 1 goes to the event-bus download, and every other type goes to openApk
            // with the ad's app name.
            startDownload(ad.location, null);
        } else {
            openApk(ad.location, ad.appName, true);
        }
    }
}
