/*
 * Loads one native ad for a home focus banner position. Each unit becomes an AdRequestItem (custom
 * units, and provider types 4 and 2), and AdRequestQueue starts them with a load index. Each
 * loader reports success, failure or advance back by that index. Results are written into the
 * shared FeedsAdDataBean only while the index is still current. When the queue reports success, a
 * NativeAd is built and posted as "home_banner_ad_response" with the position as the event index.
 * With no units, nothing is loaded and nothing is posted.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.Ad;
import com.selnofen.adkit.AdFinishEvent;
import com.selnofen.adkit.AdParams;
import com.selnofen.adkit.BaseAdControllerListener;
import com.selnofen.adkit.RequestAdController;
import com.selnofen.data.bean.FeedsAdDataBean;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFocusAdLoader {
    private Handler handler = new Handler();
    /**
     * focusIndex and adId are copied into the resulting NativeAd, and position is used as the
     * event index.
     */
    private int adId, focusIndex, position;
    private FeedsAdDataBean adData;
    private AdRequestQueue adLoader;

    public HomeFocusAdLoader(int adId, int focusIndex, int position) {
        this.adId = adId;
        this.focusIndex = focusIndex;
        this.position = position;
    }

    public void load() {
        adData = new FeedsAdDataBean();
        adLoader = new AdRequestQueue();
        List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> units = AdManager.getInstance().getUnitsByAdId(adId);
        if (DeviceUtils.isCollectionEmpty(units)) {
            return;
        }
        // Items and the success listener are both set before start, so the first result can reach
        // the listener.
        adLoader.setItems(buildAdList(units));
        adLoader.setSucceedListener(new AdRequestQueue.SucceedListener() {
            @Override
            public void onSucceed() {
                // Built from whatever the loaders stored in adData while their index was current.
                NativeAd nativeAd = AdUtils.buildFeedsAdItem(adData);
                nativeAd.mAdFocusIndex = focusIndex;
                nativeAd.mAdId = adId;
                EventBus.getDefault().post(new EventMessage<NativeAd>("home_banner_ad_response", position, nativeAd));
            }
        });
        adLoader.start();
    }

    private ArrayList<AdRequestItem> buildAdList(List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> units) {
        ArrayList<AdRequestItem> items = new ArrayList<>();
        for (RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit : units) {
            if (unit == null) continue;
            if (unit.getType() == 2) {
                if (unit.getCustomBean().getContent_type() == 1) {
                    // Custom units look up the wait time for ("app", "feed", 0).
                    // getDefaultWaitTime has no entry for that key, so it gets 500 ms unless a
                    // larger learned average exists.
                    items.add(new AdRequestItem(unit.getName(), "app", "feed", 0, adId, unit.getId(),
                            AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("app", "feed", 0))) {
                        @Override
                        public void start(int loadIndex) {
                            bindCustomAd(loadIndex, unit);
                        }
                    });
                }
            } else {
                // Provider types other than 4 and 2 add no item. Each anonymous item captures its
                // own loop's unit.
                int providerId = AdManager.getInstance().getProviderType(unit.getProvider_id());
                switch (providerId) {
                    case 4:
                        items.add(new AdRequestItem(unit.getName(), "app", "feed", 4, adId,
                                AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("app", "feed", 4))) {
                            @Override
                            public void start(int loadIndex) {
                                loadPlatformAd(loadIndex, unit.getPlacement_id(), unit.getProvider_id());
                            }
                        });
                        break;
                    case 2:
                        items.add(new AdRequestItem(unit.getName(), "app", "feed", 2, adId,
                                AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("app", "feed", 2))) {
                            @Override
                            public void start(int loadIndex) {
                                loadGdtAd(loadIndex, unit.getPlacement_id(), unit.getProvider_id());
                            }
                        });
                        break;
                }
            }
        }
        return items;
    }

    private void loadGdtAd(final int index, String placementId, int providerId) {
        LogUtil2.info("HomeFocusAd", "initFocusGdtAd! index = " + index);
        NativeAD nativeAD = new NativeAD(SelnoFenTvApplication.getInstance().getApplicationContext(), AdManager.getInstance().getProviderKey(providerId), placementId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                LogUtil2.info("HomeFocusAd", "initFocusGdtAd, onADLoaded! list size = " + list.size());
                // Data is stored only if this index is still current, but success is reported
                // either way so the queue can decide.
                if (adLoader.isCurrent(index)) {
                    adData.setGDTNativeList(list);
                }
                adLoader.onItemSucceeded(index);
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil2.info("HomeFocusAd", "initFocusGdtAd, onNoAD! messageId = " + adError.getErrorCode());
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "feeds_gdt_ad_fail");
                // A failure is reported and then the queue is told to advance past this index.
                // onADError below does the same.
                adLoader.onItemFailed(index);
                adLoader.onItemAdvance(index);
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                LogUtil2.info("HomeFocusAd", "initFocusGdtAd, onADStatusChanged!");
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                LogUtil2.info("HomeFocusAd", "initFocusGdtAd, onADError!");
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "feeds_gdt_ad_fail");
                adLoader.onItemFailed(index);
                adLoader.onItemAdvance(index);
            }
        });
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "feeds_gdt_ad_request");
        // The analytics request event and the AdManager report are sent before loading starts.
        AdManager.getInstance().reportAdEventByAdId(adId, 1, 2);
        nativeAD.loadAD(1);
    }

    private void loadPlatformAd(final int index, final String adPlacementId, int providerId) {
        LogUtil2.info("HomeFocusAd", "initFocusPlatformAd! index = " + index);
        final RequestAdController requestAdController = new RequestAdController(SelnoFenTvApplication.getInstance());
        AdParams adParams = new AdParams();
        adParams.appKey = AdManager.getInstance().getProviderKey(providerId);
        adParams.adPlacementId = adPlacementId;
        adParams.adType = "native";
        adParams.html5 = true;
        adParams.gdt = true;
        adParams.isSupportDeeplink = true;
        requestAdController.setAdParams(adParams);
        requestAdController.setControllerListener(new BaseAdControllerListener() {
            @Override
            public void onReceiveData(Object adObject) {
                // Casts the received object to Ad. A null result goes through onFinish with
                // ERROR_NULL_AD, so it counts as a failure.
                handleAd((Ad) adObject);
            }

            public void handleAd(Ad adObject) {
                LogUtil2.info("HomeFocusAd", "initFocusPlatformAd onReceiveData()!");
                if (adObject == null) {
                    onFinish(AdFinishEvent.ERROR_NULL_AD);
                    return;
                }
                if (adLoader.isCurrent(index)) {
                    adData.setInformationStreamAdBean(adObject);
                }
                adLoader.onItemSucceeded(index);
            }

            @Override
            public void onFinish(AdFinishEvent event) {
                super.onFinish(event);
                LogUtil2.info("HomeFocusAd", "initFocusPlatformAd onFinish()! s = " + event);
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "feeds_platform_ad_fail");
                adLoader.onItemFailed(index);
                adLoader.onItemAdvance(index);
            }
        });
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "feeds_platform_ad_request");
        AdManager.getInstance().reportAdEventByAdId(adId, 1, 4);
        requestAdController.requestData();
    }

    private void bindCustomAd(int index, RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit) {
        RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean customBean = unit.getCustomBean();
        // A custom unit succeeds only with a non-null custom bean and a non-empty content URL.
        // Anything else fails and advances the queue.
        if (customBean != null && !TextUtils.isEmpty(customBean.getContent_url())) {
            adData.setCustomBean(customBean, unit.getId());
            adLoader.onItemSucceeded(index);
        } else {
            adLoader.onItemFailed(index);
            adLoader.onItemAdvance(index);
        }
    }
}
