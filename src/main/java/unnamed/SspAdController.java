/*
 * Requests a native ad from an SSP endpoint. It builds a JSON body of impression, device, screen
 * and app data, posts it on an I/O thread, and handles the reply on the main thread. A reply that
 * parses into an ad with at least one material URL is dispatched; a reply without material, or a
 * request error, is dispatched as a failure. The parsed ad is kept for clicks. A click reports
 * click URLs and analytics, then either posts the landing URL, opens the first deep link, or runs
 * the shared landing handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.gson.Gson;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.Ad;
import com.selnofen.adkit.AdParams;
import com.selnofen.adkit.AdRequestBody;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SspAdController extends PlatformAdController {
    /**
     * Overwritten by each reply, even one that yields no usable ad. Null until the first reply
     * arrives.
     */
    private Ad ad;

    public SspAdController(int adType, int slotId) {
        super(adType, slotId);
    }

    @Override
    public void loadAd(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean bean) {
        // Load report code 1 is sent before the request is built.
        AdManager.getInstance().sendReport(1, slotId, adType);
        String url = "http://ssp.example/jssdk/ssp/android/getAd.do";
        AdParams adParams = new AdParams();
        adParams.appKey = AdManager.getInstance().getProviderKey(bean.getProvider_id());
        adParams.adPlacementId = bean.getPlacement_id();
        adParams.adType = "native";
        adParams.html5 = true;
        adParams.gdt = true;
        adParams.isSupportDeeplink = true;

        AdRequestBody body = new AdRequestBody();
        // One UUID with its hyphens removed serves as both request id and impression id. The
        // 36-character form becomes 32 hex characters.
        String id = UUID.randomUUID().toString().replace("-", "");
        body.setId(id);
        AdRequestBody.ImpBean impBean = new AdRequestBody.ImpBean();
        impBean.setId(id);
        impBean.setAppKey(adParams.appKey);
        impBean.setAdPlacementID(adParams.adPlacementId);
        impBean.setIsSupportDeeplink(adParams.isSupportDeeplink ? 1 : 0);
        AdRequestBody.ImpBean.PropertyBean propertyBean = new AdRequestBody.ImpBean.PropertyBean();
        // Size goes into the request only when both dimensions are nonzero.
        if (adParams.width != 0 && adParams.height != 0) {
            propertyBean.setW(adParams.width);
            propertyBean.setH(adParams.height);
        }
        propertyBean.setHtml5(adParams.html5 ? "1" : "0");
        propertyBean.setAdType(adParams.adType);
        propertyBean.setGdt(adParams.gdt ? "1" : "0");
        impBean.setProperty(propertyBean);
        body.setImp(new ArrayList<AdRequestBody.ImpBean>());
        body.getImp().add(impBean);

        AdRequestBody.DeviceBean deviceBean = new AdRequestBody.DeviceBean();
        Context context = SelnoFenTvApplication.getInstance();
        deviceBean.setUa(NetworkUtil.getUserAgent(context));
        deviceBean.setIp("");
        deviceBean.setDid(NetworkUtil.getDeviceId(context));
        deviceBean.setDpid(NetworkUtil.getAndroidId(context));
        deviceBean.setMake(NetworkUtil.getManufacturer());
        deviceBean.setModel(NetworkUtil.getModel());
        deviceBean.setOs("ANDROID");
        deviceBean.setOsv(NetworkUtil.getOsVersion());
        // Three known carrier names map to the codes "0", "1" and "2". Any other name leaves
        // carrier null.
        String carrier1 = null;
        String carrier = NetworkUtil.getCarrierName(context);
        if ("中国移动".equals(carrier)) {
            carrier1 = String.valueOf(0);
        } else if ("中国联通".equals(carrier)) {
            carrier1 = String.valueOf(1);
        } else if ("中国电信".equals(carrier)) {
            carrier1 = String.valueOf(2);
        }
        deviceBean.setCarrier(carrier1);
        deviceBean.setConnectiontype(NetworkUtil.getConnectionType(context));
        AdRequestBody.DeviceBean.GeoBean geoBean = new AdRequestBody.DeviceBean.GeoBean();
        Location location = NetworkUtil.getLastKnownLocation(context);
        // Without a last known location, the geo object is still sent, with its coordinates unset.
        if (location != null) {
            geoBean.setLat(location.getLatitude());
            geoBean.setLon(location.getLongitude());
        }
        deviceBean.setGeo(geoBean);
        body.setDevice(deviceBean);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AdRequestBody.ExtBeanX extBeanX = new AdRequestBody.ExtBeanX();
        extBeanX.setMac(NetworkUtil.getMacAddress(context));
        // Screen size in pixels plus density come from the application's display metrics.
        extBeanX.setW(dm.widthPixels);
        extBeanX.setH(dm.heightPixels);
        extBeanX.setDensity(dm.density);
        // Timestamp in milliseconds since the epoch, taken when the request is built.
        extBeanX.setTs(System.currentTimeMillis());
        body.setExt(extBeanX);

        AdRequestBody.AppBean appBean = new AdRequestBody.AppBean();
        appBean.setName("Example TV");
        AdRequestBody.AppBean.ExtBeanXXX extBeanXXX = new AdRequestBody.AppBean.ExtBeanXXX();
        extBeanXXX.setSdk("1.0");
        extBeanXXX.setMarket(NetworkUtil.getChannel(context));
        extBeanXXX.setVideoid(adParams.videoId);
        extBeanXXX.setAppver(NetworkUtil.getAppVersion(context));
        appBean.setExt(extBeanXXX);
        body.setApp(appBean);
        // Gson serializes the whole nested body, and it is posted with a JSON media type.
        String json = new Gson().toJson(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // subscribeOn runs the network call on the I/O scheduler. observeOn delivers both
        // consumers on the main thread, so dispatchAd and dispatchFailed run there.
        ApiClient.getRetrofit().create(ApiClient.IpApiService.class).getAd(url, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The emitted value is treated as the raw response string and handed to Ad.parse.
                onAdLoaded((String) o);
            }

            public void onAdLoaded(String s) throws Exception {
                ad = Ad.parse(s);
                // At least one material URL is required, because AdInfo.fromAd reads the first
                // element.
                if (ad != null && ad.getMaterialUrls() != null && ad.getMaterialUrls().size() > 0) {
                    dispatchAd(AdInfo.fromAd(ad));
                } else {
                    dispatchFailed();
                }
            }

        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onAdLoadError((Throwable) o);
            }

            public void onAdLoadError(Throwable throwable) throws Exception {
                // Any request or parsing error reaches the listener only as a plain failure,
                // without details.
                dispatchFailed();
            }
        });
    }

    @Override
    public void onAdClicked(View view) {
        // Clicks are ignored until a reply has been parsed into an ad.
        if (ad == null) return;
        AdUtils.reportClickUrls(ad);
        //友盟
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_loading_platform_ad_click");
        //上报统计
        AdManager.getInstance().sendReport(3, slotId, adType);

        String adxFlag = getAdxFlag3(ad);
        List<String>deepLinks = getDeepLinks(ad);
        // A "gdt" flag posts the landing URL through the event bus. Otherwise the first deep link
        // is launched as a VIEW intent. With no deep link, handleLanding runs instead.
        if (adxFlag != null && "gdt".equals(adxFlag)) {
            postLandingUrl(ad);
        } else if(deepLinks != null && deepLinks.size() > 0){
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deepLinks.get(0)));
            // NEW_TASK is required because the intent is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                SelnoFenTvApplication.getInstance().startActivity(intent);
            } catch (Exception e) {
                // If starting the activity throws, for example when no app handles the link, the
                // ad falls back to its normal landing action.
                handleLanding(ad);
            }
        }else {
            handleLanding(ad);
        }
    }

}
