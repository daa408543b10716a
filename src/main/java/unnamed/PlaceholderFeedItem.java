/*
 * Feed item built with provider 1. start forwards to loadPlaceholder, which is empty, so no
 * request is made and neither success nor failure is reported.
 */
package unnamed;

import com.selnofen.data.bean.FeedsAdDataBean;
import com.selnofen.service.response.RspConfig;

public class PlaceholderFeedItem extends FeedAdItem {

    public PlaceholderFeedItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean, int adId, FeedsAdDataBean feedsAd) {
        super(unitsBean, adId, 1, feedsAd);
    }

    @Override
    public void start(final int sequence) {
        loadPlaceholder(sequence);
    }

    private void loadPlaceholder(final int sequence) {
    }

}
