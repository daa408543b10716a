/*
 * Base for banner ad items. The constructor copies one config unit's name, ids and placement into
 * the request fields and fixes type "player" and page "banner". It also keeps the target
 * LehooAdBannerView and its Context for subclasses to inflate into and attach to.
 */
package unnamed;

import android.content.Context;

import com.selnofen.play.ad.LehooAdBannerView;
import com.selnofen.service.response.RspConfig;

public abstract class BannerAdItem extends AdRequestItem {

    protected LehooAdBannerView bannerView;
    protected Context context;

    public BannerAdItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean, int adId, int providerId, LehooAdBannerView view) {
        this.context = view.getContext();
        this.bannerView = view;
        name = unitsBean.getName();
        type = "player";
        provider = providerId;
        unitProviderId = unitsBean.getProvider_id();
        this.adId = adId;
        unitId = unitsBean.getId();
        placementId = unitsBean.getPlacement_id();
        placementType = unitsBean.getPlacement_type();
        page = "banner";
        // Set last because buildAdKey reads the type, page and provider assigned above.
        timeoutMillis = AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey(type, page, provider));
    }
}
