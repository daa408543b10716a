/*
 * Runs one ad request at a time: requestData posts a Gson JSON body built from adParams and device
 * details, and the answer comes back on the main thread to onResponse or onRequestError. adData
 * ties the steps together: it is cleared at each request, set by a parsed answer, and lets a
 * content view set later show the ad at once. Each outcome reaches the listener through
 * onReceiveData, onReceiveMaterial or finish, and subclasses override finish and showMaterial to
 * add their own steps.
 */
package com.selnofen.adkit;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import unnamed.ApiClient;
import unnamed.LogUtil2;
import unnamed.NetworkUtil;

/**
 * Requests one ad for its AdParams from the ad exchange on the app's server, hands the ad to the
 * listener and shows its first picture in the content view, if one is set. A failed request, an
 * answer without an ad and an ad without a picture end the controller through onFinish.
 */
public class BaseAdController {

    /**
     * The exchange's request path, resolved against the app's server.
     */
    static final String AD_URL = "jssdk/ssp/android/getAd.do";

    protected final Context context;
    protected AdParams adParams;
    protected AdControllerListener listener;
    protected AdContentView contentView;
    /**
     * Last parsed ad; null before an answer arrives and again from the start of each requestData.
     */
    protected Ad adData;
    /**
     * Subscription of the request in flight, or null; disposing it keeps its answer or error from
     * reaching this controller.
     */
    private Disposable request;

    public BaseAdController(Context context) {
        this.context = context;
    }

    public void setAdParams(AdParams adParams) {
        this.adParams = adParams;
    }

    public void setControllerListener(AdControllerListener listener) {
        this.listener = listener;
    }

    /**
     * A view set after the ad arrived shows it at once.
     */
    public void setContentView(AdContentView contentView) {
        this.contentView = contentView;
        if (adData != null) {
            showMaterial();
        }
    }

    public AdContentView getContentView() {
        return contentView;
    }

    public Ad getAdData() {
        return adData;
    }

    public void requestData() {
        // Drops an earlier request first so its late answer cannot overwrite this one, and clears
        // adData so a failure leaves no old ad for setContentView to show.
        cancelRequest();
        adData = null;
        // Without params the listener hears ERROR_REQUEST at once and nothing is sent.
        if (adParams == null) {
            finish(AdFinishEvent.ERROR_REQUEST);
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(buildBody()));
        // Work runs on the io scheduler and results are observed on the main thread, so the
        // listener and view are only touched there; this::onResponse reaches a subclass override.
        request = ApiClient.getRetrofit().create(ApiClient.IpApiService.class).getAd(AD_URL, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResponse, this::onRequestError);
    }

    protected void onResponse(String json) {
        Ad ad = Ad.parse(json);
        if (ad == null) {
            finish(AdFinishEvent.ERROR_NULL_AD);
            return;
        }
        // Data goes to the listener before the picture is shown; with no view set yet, the ad
        // waits in adData for setContentView.
        adData = ad;
        if (listener != null) {
            listener.onReceiveData(ad);
        }
        if (contentView != null) {
            showMaterial();
        }
    }

    private void onRequestError(Throwable throwable) {
        LogUtil2.info("AdController", "request failed: " + throwable.getMessage());
        finish(AdFinishEvent.ERROR_REQUEST);
    }

    protected void showMaterial() {
        // Only the first URL is shown, and onReceiveMaterial follows the loadImage call.
        List<String> urls = adData.getMaterialUrls();
        if (urls == null || urls.isEmpty()) {
            finish(AdFinishEvent.ERROR_NO_MATERIAL);
            return;
        }
        contentView.loadImage(urls.get(0));
        if (listener != null) {
            listener.onReceiveMaterial();
        }
    }

    protected void finish(AdFinishEvent event) {
        if (listener != null) {
            listener.onFinish(event);
        }
    }

    protected void cancelRequest() {
        if (request != null) {
            request.dispose();
            // Nulling it makes a second cancel a no-op.
            request = null;
        }
    }

    /**
     * Drops the request in flight; the listener hears nothing more.
     */
    public void destroy() {
        cancelRequest();
        listener = null;
    }

    private AdRequestBody buildBody() {
        AdRequestBody body = new AdRequestBody();
        // A random UUID without its four dashes, 32 hex digits, serves as both the request id and
        // the impression id.
        String id = UUID.randomUUID().toString().replace("-", "");
        body.setId(id);
        AdRequestBody.ImpBean imp = new AdRequestBody.ImpBean();
        imp.setId(id);
        imp.setAppKey(adParams.appKey);
        imp.setAdPlacementID(adParams.adPlacementId);
        // Deeplink support is sent as the int 1 or 0, while html5 and gdt go as the strings "1"
        // and "0".
        imp.setIsSupportDeeplink(adParams.isSupportDeeplink ? 1 : 0);
        AdRequestBody.ImpBean.PropertyBean property = new AdRequestBody.ImpBean.PropertyBean();
        property.setW(adParams.width);
        property.setH(adParams.height);
        property.setHtml5(adParams.html5 ? "1" : "0");
        property.setAdType(adParams.adType);
        property.setGdt(adParams.gdt ? "1" : "0");
        imp.setProperty(property);
        // Each request carries exactly one impression.
        body.setImp(Collections.singletonList(imp));
        AdRequestBody.DeviceBean device = new AdRequestBody.DeviceBean();
        device.setUa(NetworkUtil.getUserAgent(context));
        device.setDid(NetworkUtil.getDeviceId(context));
        device.setMake(NetworkUtil.getManufacturer());
        device.setModel(NetworkUtil.getModel());
        device.setOs("ANDROID");
        device.setOsv(NetworkUtil.getOsVersion());
        device.setConnectiontype(NetworkUtil.getConnectionType(context));
        body.setDevice(device);
        AdRequestBody.AppBean app = new AdRequestBody.AppBean();
        AdRequestBody.AppBean.ExtBeanXXX appExt = new AdRequestBody.AppBean.ExtBeanXXX();
        appExt.setMarket(NetworkUtil.getChannel(context));
        appExt.setVideoid(adParams.videoId);
        appExt.setAppver(NetworkUtil.getAppVersion(context));
        app.setExt(appExt);
        body.setApp(app);
        return body;
    }
}
