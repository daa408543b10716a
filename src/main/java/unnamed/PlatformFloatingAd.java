/*
 * Shows a floating platform ad, described by a StringTriple2, in the image view with the given id.
 * The second string is the image URL, the first is the click target and the third is a page title.
 * A click opens the target in WebViewActivity. One fixed ad link is the exception: it is rebuilt
 * with an encrypted device id and opened through ApiManager.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.ads.commons.RSACoder;
import com.jalrarel.sdk.ApiManager;
import com.jalrarel.sdk.onLoadListener;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.webview.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

public class PlatformFloatingAd extends BaseAdView {

    public PlatformFloatingAd(AdRequestQueue homeState, AdRequestQueue streamState, Activity activity, View rootView) {
        super(homeState, streamState, activity, rootView);
    }

    public void show(final StringTriple2 ad, int viewId) {
        SimpleDraweeView adImageView = findImageView(viewId);
        // Without the view, nothing is shown and no view event is tracked.
        if (adImageView == null) return;
        adImageView.setVisibility(View.VISIBLE);
        // The view is made visible even when there is no image URL, and the view event below is
        // tracked either way.
        if (!TextUtils.isEmpty(ad.second)) {
            loadImage(adImageView, ad.second);
            MobclickAgent.onEvent(activity, "float_platform_ad_show");
        }
        EventTracker.track(activity, "view_floatingads", null);
        adImageView.setOnClickListener(v -> onItemClick(ad, v));
    }

    private void onItemClick(StringTriple2 ad, View v) {
        // An empty target only tracks the click and opens nothing.
        if (!TextUtils.isEmpty(ad.first)) {
            MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "float_platform_ad_click");
            if (TextUtils.equals(ad.first, "http://x.jd.com/sia?ad_id=2413")) {
                openJdAd();
            } else {
                Intent intent = new Intent(activity, WebViewActivity.class);
                // The target travels under the extra key WebViewActivity and the title under
                // title.
                intent.putExtra("WebViewActivity", ad.first);
                intent.putExtra("title", ad.third);
                activity.startActivity(intent);
            }
        }
        EventTracker.track(activity, "click_floatingads", null);
    }

    private void openJdAd() {
        // The IMEI, "" when the app may not read it.
        String deviceID = NetworkUtil.getImei(activity);
        String deviceId = "";

        // The plain text is a device type line plus the quoted device id; it is encrypted with the
        // public key below.
        String datas = "device_type: 8 \n" + "device_id: \"" + deviceID + "\"";
        // 公钥
        String MODULUS = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCp9YXFxmU43Uo3rij9Y84VriXt" +
                "\rCAvpjbFxx56V2mw674cIC6vrbWT0qCT1uETtvlLQND+5cSWSOPnfGuXM8Z+cIH0A" +
                "\rzKphZZoQ/YtzwGrDBebZzW/N+uPZ3ZWKs+rbBdjUOBi6btblPugjUHp5iRXicK+9" +
                "\rt9C+kbYOhUjzxMW5qwIDAQAB\r";

        try {
            // When encryption throws, deviceId stays empty and the link is opened with an empty
            // did value.
            deviceId = RSACoder.encryptByPublicKey(datas, MODULUS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://x.jd.com/sia?ad_id=2413&did=" + deviceId;

        // Both load callbacks are empty, so nothing reacts when loading starts or finishes.
        ApiManager.getInstance().openUrl(activity, url, new onLoadListener() {
            @Override
            public void onloadingStart() {
            }

            @Override
            public void onloadFinish() {
            }
        });
    }
}
