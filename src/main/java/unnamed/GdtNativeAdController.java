/*
 * Loads one native media ad through the imported native-ad SDK, using the unit's provider key and
 * placement, and turns the first returned item into an AdInfo. Results arrive through an anonymous
 * listener. Data with an image URL leads to dispatchAd, while an empty list, a missing image,
 * onNoAD, onADError, or an exception from loadAD lead to dispatchFailed. The loaded item is kept
 * so that a later click can report exposure and click to the SDK, then send analytics and a click
 * report.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GdtNativeAdController extends PlatformAdController {

    /**
     * Set from the first item of each returned list. onAdClicked does nothing while it is null.
     */
    private NativeMediaADData nativeAd;

    public GdtNativeAdController(int adType, int slotId) {
        super(adType, slotId);
    }

    @Override
    public void loadAd(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean bean) {
        // Load report code 1 is sent before the SDK request is made.
        AdManager.getInstance().sendReport(1, slotId, adType);
        NativeMediaAD.NativeMediaADListener mNativeVideoADListener = new NativeMediaAD.NativeMediaADListener() {
            @Override
            public void onADLoaded(List<NativeMediaADData> list) {
                if (DeviceUtils.isCollectionEmpty(list)) {
                    dispatchFailed();
                } else {
                    // Only the first item is used, matching the count of 1 requested by loadAD
                    // below.
                    nativeAd = list.get(0);
                    if (nativeAd != null && !TextUtils.isEmpty(nativeAd.getImgUrl())) {
                        dispatchAd(AdInfo.fromNativeAd(nativeAd));
                    } else {
                        dispatchFailed();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil2.info("BaseAdController", "[initNativeVideoAD] onNoAD()!");
                dispatchFailed();
            }

            @Override
            public void onADStatusChanged(NativeMediaADData nativeMediaADData) {
                LogUtil2.info("BaseAdController", "[initNativeVideoAD] onADStatusChanged()!");
            }

            @Override
            public void onADError(NativeMediaADData nativeMediaADData, AdError adError) {
                // This also fires for an item that was already delivered, so a listener can
                // receive onAdFailed after onAdReady.
                LogUtil2.info("BaseAdController", "[initNativeVideoAD] onADError()!");
                dispatchFailed();
            }

            @Override
            public void onADVideoLoaded(NativeMediaADData nativeMediaADData) {
                LogUtil2.info("BaseAdController", "[initNativeVideoAD] onADVideoLoaded()!");
            }

            @Override
            public void onADExposure(NativeMediaADData nativeMediaADData) {
                LogUtil2.info("BaseAdController", "[initNativeVideoAD] onADExposure()!");
            }

            @Override
            public void onADClicked(NativeMediaADData nativeMediaADData) {
                LogUtil2.info("BaseAdController", "[initNativeVideoAD] onADClicked()!");
            }
        };
        // The provider key is looked up from the unit's provider id. The SDK object is created for
        // each load and not kept.
        NativeMediaAD mNativeVideoAD = new NativeMediaAD(SelnoFenTvApplication.getInstance(), AdManager.getInstance().getProviderKey(bean.getProvider_id()), bean.getPlacement_id(), mNativeVideoADListener);
        try {
            // A synchronous exception here is turned into a failure, so the listener is not left
            // waiting.
            mNativeVideoAD.loadAD(1);
        } catch (Exception e) {
            LogUtil2.info("BaseAdController", "[loadAD] Exception = " + e.getMessage());
            dispatchFailed();
        }
    }

    @Override
    public void onAdClicked(View view) {
        if (nativeAd == null) {
            return;
        }
        // Exposure is reported just before the click, both against the same view.
        nativeAd.onExposured(view);
        nativeAd.onClicked(view);
        // 友盟统计
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_loading_gdt_ad_click");

        //上报统计
        AdManager.getInstance().sendReport(3, slotId, adType);
    }

}
