package unnamed;

import com.selnofen.data.bean.FeedsAdDataBean;
import com.selnofen.service.response.RspConfig;

public abstract class FeedAdItem extends AdRequestItem {

    protected FeedsAdDataBean feedsAd;

    /**
     * timeoutMillis is set last because its key needs type, page and provider first. unitProviderId
     * holds the unit's provider id, which later selects the provider key.
     */
    public FeedAdItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean, int adId, int providerType, FeedsAdDataBean feedsAd) {
        name = unitsBean.getName();
        type = "app";
        provider = providerType;
        unitProviderId = unitsBean.getProvider_id();
        this.adId = adId;
        unitId = unitsBean.getId();
        placementId = unitsBean.getPlacement_id();
        placementType = unitsBean.getPlacement_type();
        page = "feed";
        timeoutMillis = AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey(type, page, provider));
        this.feedsAd = feedsAd;
    }
}
