/*
 * Extends WebView so that pages can drive the app from script. init registers four Java bridge
 * objects (point store, ad, general and car) and turns on JavaScript, DOM storage, caching and
 * cookies. It also installs the page client, the download handler and a long-press handler. Bridge
 * methods run on a background thread, so the download and the login callback are posted to
 * mHandler on the main looper. Results reach the host through listeners it sets (page finished,
 * load errors, login, caught play URL) and through EventBus messages for share and back. Page
 * downloads and script download requests both end in the application's downloadApk.
 */
package com.selnofen.interactwebview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.login.PhoneLoginActivity;
import unnamed.EncryptUtil;
import com.selnofen.webview.WebViewActivity;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventMessage;
import unnamed.EventTracker;
import unnamed.LogUtils;
import unnamed.LogUtil2;
import unnamed.NetworkUtil;
import unnamed.RequestParams;
import unnamed.StringPair;
import unnamed.UserManager;

public class InteractWebView extends WebView {
    private static final String TAG = "InteractWebView";
    /**
     * These constants are checkAdUrl's return codes: 0 for a URL containing TYPE_VOD and 12 for
     * one containing TYPE_LIVE. -1, which has no constant, means the URL is not playable.
     */
    public static final int VOD_VIDEO = 0;
    public static final String TYPE_VOD = "mp4";
    public static final int TYPE_IFENGTV = 12;
    public static final String TYPE_LIVE = "m3u8";
    /**
     * A URL containing this marker is rejected by checkAdUrl before the media types are checked,
     * even if it also contains "mp4" or "m3u8".
     */
    public static final String TYPE_AD_LETV = "type=ad_";
    private Activity mActivity;
    /**
     * It is public, so a host can assign it directly. showSource calls it once per newly accepted
     * play URL.
     */
    public onCatchedPlayUrlListener mOnCatchedListener;
    private Context mContext;

    Handler handler = new Handler(); // 定义成员变量
    private ArrayList<StringPair> ads;
    private boolean flag = true;
    private interactwebviewListener listener;
    long mTimeFlag;
    String mPhone;
    /**
     * Routes page-finished events to listener and both kinds of load error to
     * mOnReceivedErrorListener. It also intercepts navigations whose URL passes isTaoBaoStart.
     */
    WebViewClient mWebviewclient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // listener stays null until the three-argument constructor or loadUrl(url, listener)
            // sets it.
            if (listener != null)
                listener.PageFinished();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (mOnReceivedErrorListener != null){
                mOnReceivedErrorListener.onReceivedError(view,request,error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (mOnReceivedErrorListener != null){
                mOnReceivedErrorListener.onReceivedHttpError(view,request,errorResponse);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil2.info(TAG, "load url = " + url);
            if (isTaoBaoStart(url)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "请安装淘宝最新版！", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        }
    };
    /**
     * askprice and cardetail only log. openshare packs its four arguments into a map and posts it
     * on EventBus with code 5255172. goback posts code 5255173 with no payload.
     */
    private CarInterface mCarInterface = new CarInterface() {
        @Override
        @JavascriptInterface
        public void openshare(String title, String content, String urlStr, String imageUrl) {
            LogUtils.error(TAG, "mCarInterface: openShare " + title);
            // HashMap accepts null values, so a null argument from script is carried through as a
            // null entry rather than dropped.
            Map<String, String> maps = new HashMap<>();
            maps.put("title", title);
            maps.put("content", content);
            maps.put("urlStr", urlStr);
            maps.put("imageUrl", imageUrl);
            // share event
            EventBus.getDefault().post(new EventMessage<>(5255172, maps));
        }

        @Override
        @JavascriptInterface
        public void askprice(String data) {
            LogUtils.error(TAG, "mCarInterface: askprice" + data);
        }

        @Override
        @JavascriptInterface
        public void cardetail(String data) {
            LogUtils.error(TAG, "mCarInterface: cardetail" + data);
        }

        @Override
        @JavascriptInterface
        public void goback() {
            // back event
            EventBus.getDefault().post(new EventMessage<>(5255173));
        }
    };

    /**
     * Bound to the main looper explicitly, so work posted from a bridge thread runs on the UI
     * thread whatever thread built this view.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private PointStoreJSInterface mPointStoreJsInterface = new PointStoreJSInterface() {
        @Override
        @JavascriptInterface
        public String getUserId() {
            LogUtils.error(TAG, "PointStoreJSInterface - getUserId ");
            if (UserManager.INSTANCE.isLoggedIn()) {
                JSONObject userId = new JSONObject();
                try {
                    userId.put("id", UserManager.INSTANCE.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return userId.toString();
            }else {
                JSONObject userId = new JSONObject();
                try {
                    userId.put("id", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return userId.toString();
            }
        }

        @Override
        @JavascriptInterface
        public String getAppKey() {
            LogUtils.error(TAG, "PointStoreJSInterface - getAppKey ");
            return NetworkUtil.getAppKey(mContext);
        }

        @Override
        @JavascriptInterface
        public void UserLogin() {
            LogUtils.error(TAG, "PointStoreJSInterface - UserLogin ");
            if (UserManager.INSTANCE.isLoggedIn()) {
                if (mOnLoginListener != null){
                    // Bridge calls come on the WebView's own thread, and the listener reloads the view.
                    mHandler.post(() -> mOnLoginListener.login());
                }
            }else {
                PhoneLoginActivity.Companion.start(mContext, InteractWebView.this.hashCode());
            }
        }

        @Override
        @JavascriptInterface
        public void moreTasks() {
            LogUtils.error(TAG, "PointStoreJSInterface - moreTasks ");
        }
    };
    private AdJsInterface mAdJsInterface = new AdJsInterface() {
        @Override
        @JavascriptInterface
        public void downloadApp(final String url, final String appName) {
            LogUtils.error(TAG, "AdJsInterface - downloadApp - appName :" + appName);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SelnoFenTvApplication.getInstance().downloadApk(url, appName);
                }
            });
            Toast.makeText(mContext, "开始下载...", Toast.LENGTH_SHORT).show();
        }

        @Override
        @JavascriptInterface
        public boolean intentOtherApp(String pkgName, String extra) {
            LogUtils.error(TAG, "AdJsInterface - intentOtherApp - pkgName :" + pkgName);
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageinfo = null;
            try {
                packageinfo = packageManager.getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (packageinfo == null) {
                return false;
            }
            Intent resolveIntent = packageManager.getLaunchIntentForPackage(pkgName);
            if (resolveIntent == null) {
                return false;
            }
            mContext.startActivity(resolveIntent);
            return true;
        }

        @Override
        @JavascriptInterface
        public boolean intentOtherApp(String uri) {
            LogUtils.error(TAG, "AdJsInterface - intentOtherApp - uri :" + uri);
            return false;
        }

        @Override
        @JavascriptInterface
        public String[] dowloadApps(String[] uris) {
            LogUtils.error(TAG, "AdJsInterface - dowloadApps - Url :" + uris[0]);
            for (String uri : uris) {
                downloadApp(uri, URLUtil.guessFileName(uri, null, null));
            }
            return null;
        }

        @Override
        @JavascriptInterface
        public void ForcedDowloadApp(String url, String appName) {
            LogUtils.error(TAG, "AdJsInterface - ForcedDowloadApp - url :" + url);
            downloadApp(url, appName);
        }
    };

    private JSInterface mJsInterface = new JSInterface() {

        // Holds the last URL that showSource accepted, so reporting the same URL again is ignored.
        String playUrl;
        @Override
        @JavascriptInterface
        public void playUrl(String url) {
            LogUtils.error(TAG, "JSInterface - playUrl - url :" + url);
        }

        @Override
        @JavascriptInterface
        public void loadUrlSilently(String url) {
            LogUtils.error(TAG, "JSInterface - loadUrlSilently - url :" + url);
        }

        @Override
        @JavascriptInterface
        public void showSource(String url) {
            LogUtils.error(TAG, "JSInterface - showSource - url :" + url);
            if (url == null || url.equals(playUrl)) {
                return;
            }
            int code = checkAdUrl(url);
            if (code != -1) {
                // The (String, int) overload resolves to this anonymous class's own two-argument
                // playUrl.
                playUrl(url, code);
                playUrl = url;
                if (mOnCatchedListener != null) {
                    mOnCatchedListener.onCatched();
                }
            }
        }

        @Override
        @JavascriptInterface
        public void showSharePop(String name, String content, String imageUrl, String showUrl){
            LogUtils.error(TAG, "JSInterface - showSharePop - mName : " + name);
            Map<String, String> maps = new HashMap<>();
            maps.put("name", name);
            maps.put("show_url", showUrl);
            EventTracker.track(getContext(), "show_share", maps);
        }

        @Override
        @JavascriptInterface
        public void playUrls(String m3u) {
        }

        @JavascriptInterface
        public void playUrl(String playurl, int type) {
        }

        @Override
        @JavascriptInterface
        public void loadUrlNewPage(String url, String title) {
            // The two-argument form is the non-fullscreen case of the three-argument one.
            loadUrlNewPage(url,title,false);
        }

        @Override
        @JavascriptInterface
        public void loadUrlNewPage(String url, String title, boolean fullscreen) {
            LogUtils.info(TAG, "JSInterface - loadUrlNewPage - url : " + url + " title " + title + " fullscreen " + fullscreen);
            // setActivity must have been called first. With no activity, or with a null or empty
            // URL, the call returns without doing anything.
            if (TextUtils.isEmpty(url) || mActivity == null) {
                return;
            }
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("WebViewActivity", url);
            intent.putExtra("title",title);
            intent.putExtra("fullscreen",fullscreen);
            mActivity.startActivity(intent);
        }

        @Override
        @JavascriptInterface
        public String getUserId() {
            String userSerialize = "";
            if (UserManager.INSTANCE.isLoggedIn()) {
                Map<String, Object> userId = new HashMap<>();
                userId.put("id", UserManager.INSTANCE.getId());
                // Integer division truncates milliseconds to whole seconds; for example, 12345678
                // ms becomes 12345.
                long timestamp = System.currentTimeMillis() / 1000L;
                userId.put("timestamp", timestamp);
                // The query string is built before "sign" is put into the map, so the signature
                // covers only id and timestamp.
                String queryString = RequestParams.buildQueryString(userId);
                long seed = EncryptUtil.generateSalt(timestamp);
                try {
                    String sign = EncryptUtil.sign(queryString, Long.toString(seed));
                    userId.put("sign", sign);
                    userSerialize = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(userId);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
            }else {
                PhoneLoginActivity.Companion.start(mContext, InteractWebView.this.hashCode());
            }
            return userSerialize;
        }

        @Override
        @JavascriptInterface
        public String encrypt(long timestamp, String channelId) {
            return RequestParams.buildSignature(timestamp,channelId);
        }

        @Override
        @JavascriptInterface
        public String getChannelInfo() {
            return "";
        }
    };

    /**
     * The caller must pass a non-null string. A check matches only at index greater than 0, so a
     * marker at the very start of the string is not detected. The ad marker is tested first, and
     * "m3u8" before "mp4", so a URL containing both media types gets 12.
     */
    private int checkAdUrl(String ad) {
        if (ad.equals("")) {
            return -1;
        }
        if (ad.indexOf(TYPE_AD_LETV) > 0) {
            return -1;
        }
        if (ad.indexOf(TYPE_LIVE) > 0) {
            return TYPE_IFENGTV;
        }
        if (ad.indexOf(TYPE_VOD) > 0) {
            return VOD_VIDEO;
        }
        return -1;
    }

    /**
     * mContext is stored before init because init reads it to build the user agent string.
     */
    public InteractWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public InteractWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * this(context) runs init before listener is assigned.
     */
    public InteractWebView(Context context, View view, interactwebviewListener listener) {
        this(context);
        this.listener = listener;
    }

    public interface onCatchedPlayUrlListener {
        public void onCatched();
    }

    /**
     * Posts to the view's queue so loadUrl runs on the UI thread. The JSON is passed to the page's
     * activateCallback function as a single-quoted string argument.
     */
    private void notifyH5() {
        post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("error", "1");
                    json.put("msg", "success");
                    json.put("phone", mPhone);
                    json.put("time", System.currentTimeMillis());
                    loadUrl("javascript:activateCallback('" + json.toString() + "')");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers the bridges before any page is loaded; an interface added with
     * addJavascriptInterface only becomes visible to script on the next page load. The general
     * bridge is exposed under the literal name "JSInterface".
     */
    private void init() {
        addJavascriptInterface(mPointStoreJsInterface, PointStoreJSInterface.JSNAME);
        addJavascriptInterface(mAdJsInterface, AdJsInterface.JSNAME);
        addJavascriptInterface(mJsInterface, "JSInterface");
        addJavascriptInterface(mCarInterface,CarInterface.JSNAME);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setSaveFormData(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setUseWideViewPort(true);
        getSettings().setUserAgentString(NetworkUtil.getUserAgent(mContext));
        getSettings().setBlockNetworkImage(false);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        setWebChromeClient(new WebChromeClient());
        // The mixed-content and third-party cookie settings exist only from API 21. Older releases
        // just enable cookies globally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            LogUtils.debug(TAG, "cookieManager.acceptCookie() " + cookieManager.acceptCookie());
        }

        // Returning true consumes every long press, so the WebView's default text-selection and
        // context handling never starts.
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        setWebViewClient(mWebviewclient);
        // Any download the page triggers goes to downloadApk, named from the URL alone; the
        // content disposition and MIME type are ignored.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                String fileName = URLUtil.guessFileName(url, null, null);
                SelnoFenTvApplication.getInstance().downloadApk(url, fileName);
            }
        });
    }

    /**
     * The load starts before the listener is assigned. The finish event comes later through an
     * asynchronous callback, so a call made on the main thread still reaches the new listener.
     */
    public void loadUrl(String url, interactwebviewListener listener) {
        this.loadUrl(url);
        this.listener = listener;
    }


    public interface interactwebviewListener {
        public void PageFinished();

        public void close();

        public void cancel();

        public void success(String phone, String channelId);

        public void resultError();
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * loadUrlNewPage needs this; until it is set, that bridge call does nothing.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;

    }

    /**
     * UserLogin calls this only when the user is already logged in.
     */
    OnLoginListener mOnLoginListener;

    public void setOnLoginListener(OnLoginListener listener){
        mOnLoginListener = listener;
    }

    public interface OnLoginListener{
        void login();
    }

    /**
     * Both error callbacks forward here. The WebResourceRequest-based callbacks that feed it are
     * only invoked by the platform from API 23.
     */
    OnReceivedErrorListener mOnReceivedErrorListener;

    public void setOnReceivedErrorListener(OnReceivedErrorListener listener){
        mOnReceivedErrorListener = listener;
    }

    public interface OnReceivedErrorListener{
        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
    }

    /**
     * Null-safe. The prefix match is case-sensitive, so an upper-case scheme is not intercepted.
     */
    private boolean isTaoBaoStart(String url) {
        return url != null && url.startsWith("taobao:");
    }
}
