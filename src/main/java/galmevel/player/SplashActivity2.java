/*
 * Splash screen that only shows a splash ad and then closes itself, opening no other screen
 * afterwards. onCreate logs an analytics event, registers on EventBus and loads the ad once
 * through showSplash; ad outcomes arrive as the same tagged messages the launch splash uses.
 * Clicked ads open a WebView or an external deep link with request code 1, and onActivityResult
 * finishes when that returns; after an SDK click, onResume finishes once the user comes back.
 */
package galmevel.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selnofen.adkit.Ad;
import com.selnofen.base.activity.BaseFragmentActivity;
import com.selnofen.webview.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdUtils;
import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.LogUtil2;
import unnamed.SplashAdView;

public class SplashActivity2 extends BaseFragmentActivity{
    public static final int CHECK_TIME = 30;
    private SplashAdView splashView;
    private boolean adClicked = false;  // 点击过广告
    private boolean sdkAdClicked;  // 点击过sdk广告
    private boolean resumed = false;        // activity是否在前台
    private boolean splashHandled = false;

    public static int backgroundedActivityHash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "enter_splash_activity");

        EventBusUtil.register(this);

        final View root = View.inflate(this, R.layout.activity_splash, null);
        setContentView(root);
        splashView = new SplashAdView(this, root);

        showSplash();
    }


    @Override
    public void finish() {
        LogUtil2.info("SplashActivity", "[finish]");

        EventBusUtil.unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventFromView(EventMessage msg) {
        String type = msg.tag;

        LogUtil2.info("SplashActivity", "[onEventFromView] type:" + type);

        // Tags not listed here are ignored.
        switch (type) {
            case "on_splash_quit":
                finishSplash();
                break;
            case "on_click_ad":
                adClicked = true;
                String adUrl = (String) msg.data;
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("WebViewActivity", adUrl);
                startActivityForResult(intent, 1);
                break;
            case "on_click_sdk_ad":
                sdkAdClicked = true;
                break;
            case "on_ad_dismiss": {
                // After an SDK click the dismissal is ignored while in the background; onResume
                // finishes the screen instead.
                if (resumed || !sdkAdClicked) {
                    finishSplash();
                }
            }
            break;
            case "on_click_deep_link_ad":
                adClicked = true;
                Ad ad = (Ad) msg.data;
                List<String> adBidDeepLink = AdUtils.getAdBidDeepLink(AdUtils.getBidBean(ad, 0));
                Uri uri = Uri.parse(adBidDeepLink.get(0));
                // The first deep link is opened in a new task; if no activity can take it, the
                // exception is caught below.
                Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, uri);
                deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivityForResult(deepLinkIntent, 1);
                } catch (Exception e) {
                    // 无法跳转时改为打开落地页
                    if (ad.getLandingType() == 1 && !TextUtils.isEmpty(ad.getLandingUrl())) {
                        // Fallback only for landing type 1 with a non-empty URL; it also uses
                        // request code 1, so its return closes the splash.
                        startActivityForResult(new Intent(this, WebViewActivity.class).putExtra("WebViewActivity", ad.getLandingUrl()), 1);
                    } else {
                        // Nothing opened, so no result will close the splash: its quit does.
                        adClicked = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void finishSplash() {
        // While an ad target is open the splash stays, so onActivityResult can close it on return.
        if (!adClicked) {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == requestCode) {
            // Any result for request code 1 closes the splash, whatever its result code.
            finish();
        }
    }

    private void showSplash() {
        // Guard so the ad loads at most once per instance.
        if (splashHandled) {
            return;
        }
        splashHandled = true;
        splashView.loadSplashAd(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Returning after an SDK ad click closes the splash even if no dismiss event arrived.
        if (sdkAdClicked) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

}
