/*
 * Shows one custom overlay ad unit as an image and reports each stage to AdManager. Report 1 is
 * sent on entry, report 2 once the image is loading and its show-tracking URL has been sent, and
 * report 3 when a click follows the unit's jump URL. A unit with no custom part or no content URL
 * makes the queue mark that item as failed and then advance past it.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnofen.service.response.RspConfig;

import java.util.ArrayList;

public class CustomOverlayAd extends BaseAdView {

    public CustomOverlayAd(AdRequestQueue homeState, AdRequestQueue streamState, Activity activity, View rootView) {
        super(homeState, streamState, activity, rootView);
    }

    public void show(final int index, final RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit, AdRequestQueue adLoader,
                     final int configId) {
        AdManager.getInstance().sendReport(1, configId, unit.getId());
        final RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean custom = unit.getCustomBean();
        // Failing and then advancing lets the queue go on to its next unit instead of waiting on
        // this one.
        if (custom == null || TextUtils.isEmpty(custom.getContent_url())) {
            adLoader.onItemFailed(index);
            adLoader.onItemAdvance(index);
            return;
        }
        SimpleDraweeView adImageView = findImageView(adLoader.hashCode());
        // When no image view is found, the method returns after report 1 and tells the queue
        // nothing.
        if (adImageView == null) return;
        adImageView.setVisibility(View.VISIBLE);
        loadImage(adImageView, custom.getContent_url());

        ArrayList<String> pmUrls = new ArrayList<>();
        pmUrls.add(custom.getShow_url());
        AdUtils.sendPmUrls(pmUrls);

        AdManager.getInstance().sendReport(2, configId, unit.getId());
        // The lambda captures this unit and config id, so a click reports against the unit whose
        // image was shown.
        adImageView.setOnClickListener(v -> onItemClick(custom, configId, unit, v));
    }

    private void onItemClick(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean custom, int configId,
                             RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit, View v) {
        // With no jump URL, a click is only tracked as an event; no click-tracking URL or report 3
        // is sent.
        if (!TextUtils.isEmpty(custom.getJump_url())) {
            AdUtils.handleJumpByType(custom.getJump_url(), custom.getJump_type(), activity);
            ArrayList<String> cmUrls = new ArrayList<>();
            cmUrls.add(custom.getClick_url());
            AdUtils.sendCmUrls(cmUrls);
            AdManager.getInstance().sendReport(3, configId, unit.getId());
        }
        EventTracker.track(activity, "click_floatingads", null);
    }
}
