/*
 * Banner item built with provider 1 whose start does nothing, so it never calls notifySucceeded or
 * notifyFailed for its sequence.
 */
package unnamed;

import com.selnofen.play.ad.LehooAdBannerView;
import com.selnofen.service.response.RspConfig;

public class PlaceholderBannerItem extends BannerAdItem {

    public PlaceholderBannerItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean, int adId, LehooAdBannerView view) {
        super(unitsBean, adId, 1, view);
    }

    @Override
    public void start(int sequence) {
    }

}
