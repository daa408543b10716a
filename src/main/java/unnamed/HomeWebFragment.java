/*
 * Shows a tab's URL in an InteractWebView and routes the links that leave it. When its view is
 * created it wires the web view, progress bar and no-data view. For URLs that isH5Url accepts, it
 * writes a device-identity cookie before the first load. The WebViewClient splits navigation
 * between another activity, a system intent and loading in place. The fragment stays registered on
 * EventBus for its whole life and reloads the page after a login event aimed at its web view or a
 * login request from the page.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ir.app.android.StubInterface;
import com.selnofen.data.bean.CarH5CookiesBean;
import com.selnofen.interactwebview.InteractWebView;
import com.selnofen.webview.WebViewActivity;

import valtalio.mobile.R;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWebFragment extends HomeChildBaseFragment implements HomeContract.View2 {

    protected InteractWebView webView;

    private ProgressBar     progressBar;
    private View            noDataView;
    private MultiModulePresenter presenter3;
    /**
     * Shows the progress bar from page start until page finish.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        // The branch order decides routing. Matching URLs open WebViewActivity. Other non-http
        // links, except those isWeixinUrl accepts, go to the system through ACTION_VIEW. Those
        // accepted by isWeixinUrl also go to ACTION_VIEW, but show a toast when no app handles
        // them. Everything else returns false, so the web view loads it itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil2.info("webfragment", url);
            if (isH5Url(url)) {
                Intent secondIntent = new Intent();
                secondIntent.setClass(getContext(), WebViewActivity.class);
                secondIntent.putExtra("title", "汽车大全");
                secondIntent.putExtra("hidetitle", true);
                secondIntent.putExtra("WebViewActivity", url);
                startActivity(secondIntent);
                return true;
            } else if (WebViewActivity.isNonHttpUrl(url) && !WebViewActivity.isWeixinUrl(url)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    // A failed external launch is reported as a "webview_catch" tracking event
                    // with the exception message, and the link still counts as handled.
                    HashMap<String, String> m = new HashMap<>();
                    m.put("exception_info", e.getMessage());
                    EventTracker.trackEvent(getActivity(), "webview_catch", m);
                }
                return true;
            } else if (WebViewActivity.isWeixinUrl(url)) {// 微信协议处理
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Only ActivityNotFoundException is caught here, and true is returned in both
                    // outcomes.
                    Toast.makeText(StubInterface.getApplicationContext(), "请安装微信最新版！", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public void showData(Object data) {
        // The data must be a URL string; any other type throws ClassCastException.
        loadUrl((String) data);
    }

    public static HomeWebFragment newInstance(String tabUrl) {
        HomeWebFragment fragment = new HomeWebFragment();
        Bundle b = new Bundle();
        b.putString("tabUrl", tabUrl);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        setupWebView(rootView);
    }

    private void setupWebView(View rootView) {
        webView = (InteractWebView) rootView.findViewById(R.id.iwv);
        webView.setActivity(getActivity());
        webView.setOnLoginListener(this::onLoginRequested);
        webView.setWebViewClient(webViewClient);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));
        noDataView = rootView.findViewById(R.id.layout_no_data);
        noDataView.setOnClickListener(this::onNoDataClick);
        // The tab URL comes from the "tabUrl" argument set by newInstance or TabFragmentFactory,
        // and isH5Url needs it to be non-null.
        String url = getArguments().getString("tabUrl");
        if (isH5Url(url)) {
            syncCookies(url);
        }
        webView.loadUrl(url);
    }

    private void onLoginRequested() {
        reloadPage();
    }

    private void onNoDataClick(View view) {
        noDataView.setVisibility(View.GONE);
        // The retry goes through presenter3, which is built in createPresenter.
        presenter3.loadData(getArguments());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.child_fragment_web;
    }

    private void syncCookies(String url) {
        // Any failure while setting cookies is printed and ignored, so the page still loads
        // without them.
        try {
            CookieSyncManager.createInstance(getContext());
            CookieManager  cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Existing cookies are cleared first, so the page sees only the cookie set below.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CarH5CookiesBean carH5CookiesBean = new CarH5CookiesBean();
            // Reading the device id can throw SecurityException without phone permission, and the
            // cookie is then built without it.
            try {
                carH5CookiesBean.setImei(getImei(getContext()));
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            carH5CookiesBean.setSsn(NetworkUtil.getSsn(getContext()));
            carH5CookiesBean.setSn(NetworkUtil.getSn());
            carH5CookiesBean.setAdid(NetworkUtil.getAndroidId(getContext()));
            Gson gson = new Gson();
            // The single cookie xy_dvid holds the bean serialized to JSON by Gson.
            String cookieValue = "xy_dvid=" + gson.toJson(carH5CookiesBean);
            cookieManager.setCookie(url, cookieValue);
            // Before API 21, cookies are persisted through CookieSyncManager; from 21 on,
            // CookieManager.flush does it.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            }else {
                cookieManager.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    @Override
    protected HomeChildBasePresenter createPresenter() {
        // Returns null, so the base fragment starts and stops no presenter. presenter3 is kept
        // here for the no-data retry.
        presenter3 = new MultiModulePresenter(new MenuDetailDataSource(), this, getArguments());
        return null;
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
    }

    public boolean goBack() {
        // Returns true when the web view consumed the back step, and false when the caller should
        // handle it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so login events can arrive while no view
        // exists. onEventLogin uses webView, which is set only by initView.
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(EventMessage em) {
        // Reacts only to events whose code is this web view's hashCode, so refreshes meant for
        // other fragments are ignored.
        if (TextUtils.equals(em.tag, MineFragment.Companion.getRefreshTag()) && (webView.hashCode() == em.code)) {
            reloadPage();
        }
    }

    private void reloadPage() {
        // With history, the current page is reloaded. With none, the tab URL is loaded again from
        // the arguments.
        if (webView.canGoBack()) {
            webView.reload();
        } else {
            webView.loadUrl(getArguments().getString("tabUrl"));
        }
    }

    private boolean isH5Url(String url) {
        // Only this exact http prefix matches, so an https URL on the same host returns false.
        if (url.startsWith("http://h5.qichedaquan")) {
            return true;
        }
        return false;
    }
}
