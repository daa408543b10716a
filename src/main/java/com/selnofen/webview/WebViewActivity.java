/*
 * Shows a web page inside a custom web view, with a title bar, progress and empty-state views, a
 * share popup and back, close and refresh buttons, all configured from launch extras. Every load
 * first checks the network. With a connection the URL loads; without one a spinner shows, and a
 * delayed task later swaps it for an empty view that the user can tap to retry. The web view
 * client hands non-http and weixin: links to other apps. EventBus messages from pages can reload
 * the view, open the share popup or close the screen, and the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.selnofen.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnofen.base.activity.StatusActivity;
import com.selnofen.interactwebview.InteractWebView;

import valtalio.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventMessage;
import unnamed.EventTracker;
import unnamed.LogUtil2;
import unnamed.MineFragment;
import unnamed.SinaShareManager;
import unnamed.StatusBarUtils;
import unnamed.TencentShareManager;
import unnamed.VideoSharePopup;

public class WebViewActivity extends StatusActivity {

    /**
     * Set to this activity in onCreate; used to look up system services and to finish in
     * goBackOrFinish.
     */
    private Context context;
    private ProgressBar progressBar;
    private View emptyView;
    private View rootView;
    private InteractWebView webView;
    private String url;
    private String title;
    private VideoSharePopup sharePopup;
    private Handler handler;
    /**
     * Posted with a 2000 ms delay whenever a load is attempted offline; when it runs, it only
     * switches to the empty view.
     */
    private RetryTask retryTask;
    private View shareButton;

    /**
     * Filled from extras only when show_share is true; otherwise it stays null and is passed to
     * the share popup as null.
     */
    private String imageUrl;
    private String desc;

    /**
     * Shows the page's own title only when no title extra was given, so an explicit title is never
     * overwritten.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String t) {
            super.onReceivedTitle(view, t);
            LogUtil2.info("WebViewActivity", "TITLE=" + t);
            if (TextUtils.isEmpty(title)) {
                ((TextView) rootView.findViewById(R.id.title)).setText(t);
            }
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hides the empty view as soon as any page starts loading, clearing an earlier offline
            // state.
            emptyView.setVisibility(View.GONE);

        }

        @Override
        public void onPageFinished(WebView view, String path) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, path);
            // Pages under the detail prefix hide the native title bar and call a script function
            // that the page is expected to define. Pages under the price or serial prefixes show
            // the title bar again, and any other URL leaves its visibility unchanged.
            if (path.startsWith("http://h5.qichedaquan.com/video/app/detail")) {
                rootView.findViewById(R.id.lyt_title).setVisibility(View.GONE);
                webView.loadUrl("javascript:showBtn()");
            } else if (isPriceOrSerialUrl(path)) {
                rootView.findViewById(R.id.lyt_title).setVisibility(View.VISIBLE);
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil2.info("WebViewActivity", url);
            // Any URL not starting with http: or https: (null included) becomes a browsable VIEW
            // intent, except the weixin: scheme, which has its own branch. Returning true stops
            // the web view from loading the URL itself.
            if (isNonHttpUrl(url) && !(url != null && isWeixinUrl(url))) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector keeps the intent implicit, so it
                    // resolves only through the URL's scheme.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    // If no app can start the intent, or any other failure occurs, the exception
                    // message is recorded as a tracked event instead of crashing.
                    HashMap<String, String> exceptionInfo = new HashMap<>();
                    exceptionInfo.put("exception_info", e.getMessage());
                    EventTracker.trackEvent(WebViewActivity.this, "webview_catch", exceptionInfo);
                }

                return true;
            } else if (isWeixinUrl(url)) {
                try {
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.intent.action.VIEW");
                    localIntent.setData(Uri.parse(url));
                    localIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    WebViewActivity.this.startActivity(localIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "请安装微信最新版！", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            // http and https links return false, so the web view loads them itself.
            return false;
        }

    };

    public static boolean isNonHttpUrl(String url) {
        return !isHttpUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) return false;
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null url never reaches this check from shouldOverrideUrlLoading, because null already
     * takes the first branch there.
     */
    public static boolean isWeixinUrl(String url) {
        if (url.startsWith("weixin:")) {
            return true;
        }
        return false;
    }

    /**
     * Logs every URL it is given and matches it against two fixed https prefixes.
     */
    public static boolean isPriceOrSerialUrl(String url) {
        LogUtil2.info("WebViewActivity", "ask" + url);
        if (url.startsWith("https://h5.qichedaquan.com/price") || url.startsWith("https://h5.qichedaquan.com/carserial")) {
            return true;
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        rootView = View.inflate(this, R.layout.activity_webview_stars, null);
        setContentView(rootView);
        context = WebViewActivity.this;

        // The page URL is read from an extra whose key is this class's simple name.
        url = getIntent().getStringExtra("WebViewActivity");
        title = getIntent().getStringExtra("title");
        boolean showShare = getIntent().getBooleanExtra("show_share", false);
        boolean fullscreen = getIntent().getBooleanExtra("fullscreen", false);
        boolean hideTitle = getIntent().getBooleanExtra("hidetitle", false);
        if (showShare) {
            imageUrl = getIntent().getStringExtra("img_url");
            desc = getIntent().getStringExtra("desc");
        }

        setupViews(title, url, showShare, fullscreen, hideTitle);
        // Registers only after the views exist, because the subscribers reload or use the web
        // view.
        EventBus.getDefault().register(this);

        sharePopup = new VideoSharePopup(context);

    }

    private void setupViews(String title, String url, boolean showShare, boolean fullscreen, boolean hideTitle) {
        // Created before loadPage below, which may post it right away when offline.
        retryTask = new RetryTask();
        ((TextView) rootView.findViewById(R.id.title)).setText(title);

        if (showShare) {
            shareButton = rootView.findViewById(R.id.share);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this::onShareClick);
        }

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_progress));
        emptyView = rootView.findViewById(R.id.img_nodate);
        emptyView.setOnClickListener(this::onNoDataClick);

        rootView.findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        rootView.findViewById(R.id.back).setOnClickListener(this::onBackClick);
        rootView.findViewById(R.id.refresh).setOnClickListener(this::onRefreshClick);

        webView = (InteractWebView) rootView.findViewById(R.id.webview);
        webView.setActivity(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        // Third-party cookies are enabled only on API 21 and up, where this setting exists.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        loadPage(url);

        // Fullscreen hides the title bar and, on API 19 and up, uses sticky immersive mode, so the
        // system bars stay hidden and reappear only briefly after a swipe.
        if (fullscreen) {
            StatusBarUtils.resetLightStatusBar(this);
            rootView.findViewById(R.id.lyt_title).setVisibility(View.GONE);
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= 19) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        // Applied after the fullscreen block; either flag on its own is enough to hide the title
        // bar.
        if (hideTitle) {
            rootView.findViewById(R.id.lyt_title).setVisibility(View.GONE);
        }
    }

    private void onShareClick(View view) {
        Map<String, String> shareInfo = new HashMap<>();
        shareInfo.put("name", title);
        shareInfo.put("show_url", url);
        EventTracker.trackEvent(this, "show_share", shareInfo);
        showSharePopup(title, desc, url, imageUrl);
    }

    /**
     * Same steps as retryLoad: online, it reloads the current page if there is history and
     * otherwise loads the start URL; offline, it restarts the loading-then-empty cycle.
     */
    private void onNoDataClick(View view) {
        if (isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            if (webView.canGoBack()) {
                webView.reload();
            } else {
                webView.loadUrl(url);
            }
        } else {
            showLoading();
            handler.postDelayed(retryTask, 2000);
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        goBackOrFinish();
    }

    private void onRefreshClick(View view) {
        retryLoad();
    }

    /**
     * The first load path; unlike retryLoad, it does not touch the progress bar when online.
     */
    public void loadPage(String url) {
        if (isNetworkAvailable()) {
            webView.loadUrl(url);
        } else {
            showLoading();
            handler.postDelayed(retryTask, 2000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(EventMessage message) {
        // Reload only when the event targets this web view
        if (TextUtils.equals(message.tag, MineFragment.Companion.getRefreshTag())) {
            // The sender names its target web view by putting that view's hashCode in the message
            // code, so other instances of this activity ignore the event.
            if (webView.hashCode() == message.code) {
                retryLoad();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // -1 equals Activity.RESULT_OK, and it is returned to the caller on every close.
        setResult(-1);
        // The web view is detached from its parent before being destroyed; a view that already has
        // no parent is not destroyed here.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }

        sharePopup.dismiss();
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both share handlers only when an Intent came back, whatever the
        // requestCode.
        if (data != null) {
            SinaShareManager.getInstance(this).handleAuthResult(requestCode, resultCode, data);
            TencentShareManager.handleShareResult(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back a page only when the web view has history; otherwise default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null && webView.canGoBack())) {
            if (handleBackPress()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    public boolean handleBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Used by the title-bar back button; it applies the same history check as the hardware back
     * key and otherwise finishes the activity.
     */
    protected void goBackOrFinish() {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            ((Activity) context).finish();
        }
    }

    /**
     * Online with history, it reloads the current page; without history, it loads the start URL
     * from the intent again.
     */
    private void retryLoad() {
        if (isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            if (webView.canGoBack()) {
                webView.reload();
            } else {
                webView.loadUrl(url);
            }
        } else {
            showLoading();
            handler.postDelayed(retryTask, 2000);
        }
    }

    private void showLoading() {
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Treats the network as usable only when the connectivity service exists and its active
     * network reports itself available.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        } else {
            NetworkInfo activeInfo = mgr.getActiveNetworkInfo();
            return activeInfo != null && activeInfo.isAvailable();
        }
    }

    /**
     * An inner class, so it can call showEmptyState on the enclosing activity.
     */
    class RetryTask implements Runnable {

        @Override
        public void run() {
            showEmptyState();
        }
    }
///////////////////////////////////////////////////////////////////////////
// Share 实现
///////////////////////////////////////////////////////////////////////////


    private void showSharePopup(String shareTitle, String shareContent, String urlStr, String imgUrl) {
        // Content is loaded before the visibility check, so the popup shows fresh data on its next
        // open; if it is already showing, the call closes it, which makes this a toggle.
        sharePopup.loadShareContent(shareTitle, shareContent, urlStr, imgUrl);
        if (!sharePopup.isShowing()) {
            sharePopup.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
        } else {
            sharePopup.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromH5(EventMessage message) {
        // Both subscribers receive every EventMessage; this one acts only on the two codes below
        // and ignores all others.
        switch (message.code) {
            // share request from the page
            case 5255172:
                Map data = (Map) message.data;
                String shareUrl = (String) data.get("urlStr");
                // Tracking parameters are appended with & if the share URL already has a query and
                // with ? otherwise; for example, "a?x=1" becomes
                // "a?x=1&utm_source=appshare&utm_campaign=cibn". A null URL stays null.
                showSharePopup((String) data.get("title"), (String) data.get("content"),
                        shareUrl == null ? null : shareUrl + (shareUrl.contains("?") ? "&" : "?") + "utm_source=appshare&utm_campaign=cibn",
                        (String) data.get("imageUrl"));
                break;
            // close request from the page
            case 5255173:
                finish();
                break;
        }
    }
}
