package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;

import com.selnofen.service.response.RspConfig;

public abstract class SplashAdItem extends AdRequestItem {

    protected RelativeLayout container;
    protected Context context;
    protected boolean rebootLoading;

    /**
     * adContainer must be non-null, since context comes from it. page follows rebootLoading, so
     * reboot and normal splash units read separate timeouts from AdRequestTimeManager.
     */
    public SplashAdItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean, int adId, RelativeLayout adContainer, boolean rebootLoading, int providerId) {
        this.container = adContainer;
        this.rebootLoading = rebootLoading;
        context = adContainer.getContext();
        name = unitsBean.getName();
        type = "app";
        provider = providerId;
        retryCount = unitsBean.getProvider_id();
        this.adId = adId;
        unitId = unitsBean.getId();
        materialUrl = unitsBean.getPlacement_id();
        page = rebootLoading ? "rebootloading" : "loading";
        timeoutMillis = AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey(type, page, provider));
    }
}
