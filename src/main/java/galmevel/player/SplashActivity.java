/*
 * Launch screen that does app-wide startup work, then either sends a first-time user to the guide
 * or shows a splash ad and opens the main screen after it. showSplash branches on the repository's
 * first-launch flag, and ad outcomes return as tagged EventBus messages handled on the main
 * thread. The adClicked, sdkAdClicked and resumed flags decide which route opens MainActivity: the
 * splash quit, the WebView result, or the return to the foreground after an SDK ad.
 */
package galmevel.player;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.Ad;
import com.selnofen.guide.GuideActivity;
import com.selnofen.main.MainActivity;
import com.selnofen.service.response.RspNetIp;
import com.selnofen.webview.WebViewActivity;
import com.trello.rxlifecycle2.components.RxActivity;

import valtalio.mobile.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdUtils;
import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.BindingInflater;
import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.LogUtil2;
import unnamed.NetworkUtil;
import unnamed.PreferenceUtils;
import unnamed.ScreenUtil;
import unnamed.ServerConfig;
import unnamed.SplashAdView;
import unnamed.SplashContainerBinding;
import unnamed.SplashRepository;
import unnamed.ThinkoEnvironment;
import unnamed.TimeSync;
import unnamed.ConfigRepository;
import unnamed.AdManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.DeviceUtils;

public class SplashActivity extends RxActivity {

    //视图
    private SplashAdView splashView;

    //数据源
    private SplashRepository splashRepository;

    /**
     * Set when a plain or deep-link ad opens the WebView; while set, a splash quit no longer opens
     * the main screen, which is left to onActivityResult.
     */
    private boolean adClicked = false;      // 点击过广告

    /**
     * Set on an SDK ad click; onResume then opens the main screen when the user returns, and an ad
     * dismissal arriving while in the background is ignored.
     */
    private boolean sdkAdClicked;             // 点击过sdk广告
    private boolean resumed = false;        // activity是否在前台
    private boolean splashHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in finish() and onDestroy(), so events stop as soon
        // as the activity finishes or is destroyed.
        EventBusUtil.register(this);

        ThinkoEnvironment.setUp2(this.getApplicationContext());

        AppConfig.applyConfig(1);
        ScreenUtil.updateScreenSize(this);

        SplashContainerBinding splashContainerBinding = BindingInflater.bindActivity(this, R.layout.activity_splash);
        final View root = splashContainerBinding.getRoot();

        splashRepository = new SplashRepository(this);
        splashView = new SplashAdView(this, root);


        // Runs on an IO thread and does not hold up the splash; its only effect is the stored IP.
        fetchOutsideNetIp();

        AdManager.getInstance().init(SplashActivity.this);

        // 创建快捷方式
        boolean hasShortcut = splashRepository.hasShortcut();
        // A shortcut is created only when none exists and the repository reports this as the first
        // shortcut attempt.
        if (!hasShortcut) {
            final boolean firstAppShortcut = splashRepository.isFirstAppShortcut();
            if (firstAppShortcut) {
                splashRepository.createShortcut();
            }
        }

        splashRepository.setDlcActivated(true);

        splashRepository.clearCacheForNewVersion();

        // 同步时间
        TimeSync.getInstance().syncTime();

        ConfigRepository.getInstance().fetchConfig(this, null);

        if (!DeviceUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_bad, Toast.LENGTH_LONG).show();
        }

        showSplash();
    }

    // 首次，保存此次引导页标识，使之后不再启动
    private void showGuide() {
        LogUtil2.info("SplashActivity", "[showGuide]");
        splashRepository.setFirstLaunched(false);
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void finish() {
        LogUtil2.info("SplashActivity", "[finish]");

        EventBusUtil.unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }


    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventFromView(EventMessage msg) {
        String type = msg.tag;

        LogUtil2.info("SplashActivity", "[onEventFromView] type:" + type);

        if ("on_splash_quit".equals(type)) {
            onSplashQuit();
        } else if ("on_click_ad".equals(type)) {

            adClicked = true;

            String adUrl = (String) msg.data;
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("WebViewActivity", adUrl);
            // Request code 1 makes onActivityResult open the main screen once the WebView closes.
            startActivityForResult(intent, 1);

        } else if (TextUtils.equals("on_click_sdk_ad", type)) {

            sdkAdClicked = true;

        } else if (TextUtils.equals("on_ad_dismiss", type)) {

            // Example: the user clicks an SDK ad and leaves the app, so resumed is false and the
            // dismissal is ignored; onResume later opens the main screen. With no SDK click, the
            // dismissal quits at once.
            if (resumed || (!this.sdkAdClicked)) {
                onSplashQuit();
            }

        } else if (TextUtils.equals("on_click_deep_link_ad", type)) {

            adClicked = true;

            Ad ad = (Ad) msg.data;
            // Only the first bid of the ad and the first deep link in it are considered.
            List<String> adBidDeepLink = AdUtils.getAdBidDeepLink(AdUtils.getBidBean(ad, 0));
            Intent intent = new Intent(this, WebViewActivity.class);
            // The deep link is handed to the WebView when AdUtils reports it can be handled on
            // this device; otherwise the ad's landing URL is used.
            if (AdUtils.canHandleUri(this, adBidDeepLink.get(0))) {
                intent.putExtra("WebViewActivity", adBidDeepLink.get(0));
            } else {
                intent.putExtra("WebViewActivity", ad.getLandingUrl());
            }
            startActivityForResult(intent, 1);
        }

    }

    private void onSplashQuit() {

        final boolean firstLaunched = splashRepository.isFirstLaunched();
        // First launch is checked before the ad flag, so the guide wins even after an ad click;
        // when an ad was clicked otherwise, nothing runs here and onActivityResult opens the main
        // screen instead.
        if (firstLaunched) {
            // 首次启动，引导图
            showGuide();
        } else if (!adClicked) {
            // 点击广告后不再需要开启主页
            startMain();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the ad WebView uses request code 1; its result code and data are ignored.
        if (1 == requestCode) {
            startMain();
        }
    }

    private void startMain() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        // Channel id and name from the launching intent are passed on to MainActivity; missing
        // extras travel as null.
        String channelId = getIntent().getStringExtra("channelId");
        String channelName = getIntent().getStringExtra("channelName");
        LogUtil2.info("SplashActivity", "[onEventFromView] channelId:" + channelId);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        LogUtil2.info("SplashActivity", "[onEventFromView] start MainActivity 1");
        startActivity(intent);

        finish();
    }

    private void showSplash() {
        // 避免多次启动。
        if (splashHandled) {
            return;
        }
        splashHandled = true;

        // 判读是否首次启动
        if (splashRepository != null && splashRepository.isFirstLaunched()) {
            // First launch skips the ad: the guide opens and the network layer is initialised,
            // while later launches load the splash ad, whose events return through
            // onEventFromView.
            showGuide(); // 首次启动显示引导图
            initNetwork();
        } else {
            splashView.loadSplashAd(false);
        }
    }

    private void initNetwork() {
        // 初始化网络
        NetworkUtil.initNetwork(SelnoFenTvApplication.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        // Returning after an SDK ad click opens the main screen at once, whether or not a dismiss
        // event arrived.
        if (sdkAdClicked) {
            startMain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }


    private void fetchOutsideNetIp() {
        ApiClient.getRetrofit()
                .create(ApiClient.IpApiService.class)
                .fetchIpInfo(ServerConfig.getIpInfoUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SplashActivity::onNetIpSuccess, SplashActivity::onNetIpError);
    }

    private static void onNetIpSuccess(String s) throws Exception {
        RspNetIp rspNetIp = new Gson().fromJson(s, RspNetIp.class);
        PreferenceUtils.setOutsideNetIp(rspNetIp.getIp());
        LogUtil2.info("SplashActivity", "getOutsideNetIp, success! ip = " + rspNetIp.getIp());
    }

    private static void onNetIpError(Throwable e) throws Exception {
        // Failures are only logged; any previously stored IP stays as it was.
        LogUtil2.info("SplashActivity", "getOutsideNetIp, error! msg = " + e.getMessage());
    }
}
