/*
 * Feed item that makes no network request. It copies the unit's custom bean into the shared
 * FeedsAdDataBean and reports success shortly after, or reports failure at once when the unit has
 * no custom content URL.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.selnofen.data.bean.FeedsAdDataBean;
import com.selnofen.service.response.RspConfig;

public class CustomFeedItem extends FeedAdItem {

    private RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean configBean;

    public CustomFeedItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean, int adId, FeedsAdDataBean feedsAd) {
        super(unitsBean, adId, 0, feedsAd);
        configBean = unitsBean;
    }

    @Override
    public void start(int sequence) {
        loadCustomAd(sequence);
    }

    private void loadCustomAd(int sequence) {
        RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean customBean = configBean.getCustomBean();
        if (customBean == null || TextUtils.isEmpty(customBean.getContent_url())) {
            notifyFailed(sequence);
            return;
        }
        feedsAd.setCustomBean(customBean, configBean.getId());

        // new Handler() binds to the calling thread's Looper, so start must run on a thread that
        // has one. Success arrives 100 ms later, not inside start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifySucceeded(sequence);
            }
        }, 100);
    }

}
