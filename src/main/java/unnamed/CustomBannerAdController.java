/*
 * Serves a banner purely from the unit's configured custom fields: loading succeeds whenever a
 * content URL is present, with no network request. On click, the controller rebuilds an Ad object
 * from those fields in the nested bid shape that the shared base helpers read. It sends click
 * reports and analytics when click URLs exist, then runs the landing action.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.Ad;
import com.selnofen.adkit.AdBean;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CustomBannerAdController extends PlatformAdController {

    /**
     * Saved by loadAd and read by onAdClicked. A click before any load finds null and does
     * nothing.
     */
    private RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit;

    public CustomBannerAdController(int adType, int slotId) {
        super(adType, slotId);
    }

    @Override
    public void loadAd(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean bean) {
        this.unit = bean;
        // Report code 1 is sent on every load attempt, before success or failure is known.
        AdManager.getInstance().sendReport(1, slotId, adType);
        RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean customBean = bean.getCustomBean();
        // A missing custom bean or an empty content URL fails the load at once.
        if (customBean != null && !TextUtils.isEmpty(customBean.getContent_url())) {
            dispatchAd(AdInfo.fromCustom(customBean, true));
        } else {
            dispatchFailed();
        }
    }

    @Override
    public void onAdClicked(View view) {
        Ad ad = buildAd(unit);
        if (ad != null) {
            //上报统计
            if (ad.getClickUrls() != null && ad.getClickUrls().size() > 0) {
                AdManager.getInstance().sendReport(3, slotId, unit.getId());
                // 友盟统计
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_loading_platform_ad_click");

                // Loops once per click URL, and each pass calls reportClickUrls with the whole ad.
                for (int i = 0;i < ad.getClickUrls().size(); i++) {
                    AdUtils.reportClickUrls(ad);
                }
            }
            // Landing runs even when there were no click URLs to report.
            handleLanding(ad);
        }
    }

    /**
     * Returns null without a unit or custom bean. Otherwise it wraps the custom fields into one
     * seatbid holding one bid: content URL as the only picture, description as content, jump URL
     * and jump type as landing page and show type, and show and click URLs as single-entry pm and
     * cm lists.
     */
    private Ad buildAd(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean bean) {
        if (bean == null || bean.getCustomBean() == null) {
            return null;
        }
        AdBean adBean = new AdBean();
        AdBean.SeatbidBean seatbid = new AdBean.SeatbidBean();
        AdBean.SeatbidBean.BidBean bid = new AdBean.SeatbidBean.BidBean();
        AdBean.SeatbidBean.BidBean.ExtBean extBean = new AdBean.SeatbidBean.BidBean.ExtBean();
        ArrayList<String> pics = new ArrayList<>();
        pics.add(bean.getCustomBean().getContent_url());
        extBean.setPics(pics);
        ArrayList<String> content = new ArrayList<>();
        content.add(bean.getCustomBean().getDescription());
        extBean.setContent(content);
        extBean.setLdp(bean.getCustomBean().getJump_url());
        extBean.setLandingShowType(bean.getCustomBean().getJump_type());

        ArrayList<String> pm = new ArrayList<>();
        pm.add(bean.getCustomBean().getShow_url());
        extBean.setPm(pm);

        ArrayList<String> cm = new ArrayList<>();
        cm.add(bean.getCustomBean().getClick_url());
        extBean.setCm(cm);

        bid.setExt(extBean);
        ArrayList<AdBean.SeatbidBean.BidBean> bids = new ArrayList<>();
        bids.add(bid);
        seatbid.setBid(bids);
        ArrayList<AdBean.SeatbidBean> seatbids = new ArrayList<>();
        seatbids.add(seatbid);
        adBean.setSeatbid(seatbids);
        Ad ad = new Ad(adBean);
        // Duration is set on the Ad directly rather than inside the bid structure.
        ad.setDuration(bean.getCustomBean().getDuration());
        return ad;
    }

}
