/*
 * Extends WebView so that pages run with JavaScript, DOM storage and app cache, page scripts can
 * reach a download bridge named "thinkoAdInterface", and a page video can play in a full-screen
 * overlay. APK requests arrive from two places: script calls to the bridge, and the download
 * listener for URLs ending in ".apk". Both paths go through dowloadApp. It resolves a file name
 * and checks that the name stays inside downloadDir. If the file is already on disk it opens the
 * installer; if not, it starts a DownloadTask2 paired with a DownloadNotifier. The chrome client
 * and onPause share customView, so pausing the view also takes down any video overlay.
 */
package com.selnofen.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DownloadJsBridge;
import unnamed.DownloadNotifier;
import unnamed.DownloadTask2;
import unnamed.EventTracker;
import unnamed.FileUtils;
import unnamed.NetworkUtil;

class CustomWebView extends WebView {
    /**
     * Placed in front of the host app's version from NetworkUtil, then a space, then the stock
     * WebView user agent string.
     */
    private static String USER_AGENT_PREFIX = "ThinkoWebView/";
    /**
     * Passed to every DownloadNotifier that dowloadApp creates; no code in this class changes it.
     */
    private boolean installAfterDownload = true;
    /**
     * Folder for APKs on external storage. installApkIfExists switches it to the app's internal
     * files folder when external storage isn't mounted, and the switch stays for all later
     * requests.
     */
    private String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ThinkoSdk/thirdapp";
    /**
     * File names whose download this view has started. Names are added when a task starts and
     * never removed in this class, so a repeat request for the same name starts no second task.
     */
    private ArrayList<String> downloadingApps;
    /**
     * When non-empty, this name replaces the one from the page or URL, in both dowloadApp and
     * installApkIfExists.
     */
    private String customFileName = null;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context must be stored before setupWebView, which reads it for the user agent version,
        // the app cache path and the URL handlers.
        this.context = context;
        setupWebView();
    }


    /**
     * Creates the list on first use, so callers never get null.
     */
    private ArrayList<String> getDownloadingApps() {
        if (downloadingApps == null)
            downloadingApps = new ArrayList<>();
        return downloadingApps;
    }

    private Context context;

    /**
     * Field initializers run before the constructor body, so jsInterface and chromeClient are
     * already non-null when they are registered here.
     */
    private void setupWebView() {
        addJavascriptInterface(jsInterface, "thinkoAdInterface");
        setWebChromeClient(chromeClient);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(USER_AGENT_PREFIX + NetworkUtil.getAppVersion(context) + " " + webSettings.getUserAgentString());
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(context.getApplicationContext().getDir("cache", 0).getPath());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The app cache limit is 10 × 1024 × 1024 = 10,485,760 bytes; onReachedMaxAppCacheSize can
        // raise it later.
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads whose URL does not end in .apk are ignored. The file name is the text
                // after the last slash, so a URL ending in /files/game.apk gives game.apk.
                if (url.endsWith(".apk")) {
                    String fileName = url.substring(url.lastIndexOf('/') + 1);
                    jsInterface.dowloadApp(url, fileName);
                }
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView never navigates by itself. URLs not
                // starting with http go to the system as ACTION_VIEW intents, and http or https
                // URLs are loaded here explicitly. If starting the intent throws, the exception
                // message is reported as a webview_catch event instead of crashing.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("exception_info", e.getMessage());
                        EventTracker.trackEvent(context, "webview_catch", map);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    private View customView;
    private RelativeLayout customViewContainer;
    private View fullscreenVideoParent;
    /**
     * Moves a page's VideoView out of the WebView's own container into an overlay inside this
     * view, and grows storage quotas when asked.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        private CustomViewCallback customViewCallback = null;

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Refuses geolocation for every origin and asks WebView not to keep the decision.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so an estimate of 5 MB gives a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the app cache size that is required.
            quotaUpdater.updateQuota(requiredStorage * 2);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // While a callback is still held, a new show request only dismisses the earlier
            // callback and returns; the new view is not shown.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            // Only a FrameLayout whose focused child is a VideoView gets the overlay. For any
            // other view nothing is attached, but its callback is still stored below.
            if (view instanceof FrameLayout) {
                //A video wants to be shown
                FrameLayout frameLayout = (FrameLayout) view;
                View focusedChild = frameLayout.getFocusedChild();

                if (focusedChild instanceof VideoView) {
                    // The overlay is built once and reused. It is a black RelativeLayout that
                    // fills this WebView and holds fullscreenVideoParent as a full-size cover.
                    if (customViewContainer == null) {
                        customViewContainer = new RelativeLayout(context);
                        customViewContainer.setBackgroundColor(0xFF000000);
                        fullscreenVideoParent = new RelativeLayout(context);
                        RelativeLayout.LayoutParams fvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        customViewContainer.addView(fullscreenVideoParent, fvParams);
                        customViewContainer.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        addView(customViewContainer, params);
                    }

                    // The cover is shown again for each playback, so the video only shows once
                    // preparedListener hides the cover.
                    fullscreenVideoParent.setVisibility(View.VISIBLE);

                    //Remove the video view from its container
                    VideoView videoView = (VideoView) focusedChild;
                    // The VideoView has to leave its old parent before addView, because a view can
                    // have only one parent.
                    frameLayout.removeView(videoView);

                    videoView.setOnPreparedListener(preparedListener);

                    //Add the video centered in our container
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);

                    customViewContainer.addView(videoView, params);
                    customViewContainer.setVisibility(View.VISIBLE);
                    //Bring the overlay to the front
                    fullscreenVideoParent.bringToFront();

                    //And finally start the video
                    customView = videoView;
                    videoView.start();
                }
            }

            // The callback is kept so that onHideCustomView, or the next onShowCustomView, can
            // tell WebView the custom view is gone.
            customViewCallback = callback;
            chromeClient = this;
        }

        @Override
        public void onHideCustomView() {
            // Does something only when a video was moved into the overlay, because onPause calls
            // this even when no video is showing. The video's parent is customViewContainer; it is
            // hidden, not removed, so the next video can reuse it.
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.setVisibility(View.GONE);

                customView = null;
            }
        }
    };

    /**
     * Hides the cover once the video is ready to play, which shows the VideoView behind it.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            fullscreenVideoParent.setVisibility(View.GONE);
        }
    };

    /**
     * Methods that page JavaScript can call through thinkoAdInterface; the download listener also
     * calls dowloadApp directly.
     */
    private DownloadJsBridge jsInterface = new DownloadJsBridge() {
        @Override
        @JavascriptInterface
        public void dowloadApp(String downUrl, String fileName) {
            // The file name is chosen in this order: customFileName, then the name the caller
            // passed, then the URL text after the last slash.
            if (!TextUtils.isEmpty(customFileName)) {
                fileName = customFileName;
            } else {
                if (TextUtils.isEmpty(fileName)) {
                    fileName = downUrl.substring(downUrl.lastIndexOf('/') + 1);
                }
            }
            // A name whose canonical path leaves downloadDir is dropped with no download.
            if (!TextUtils.isEmpty(fileName) && !isInsideDownloadDir(fileName)) {
                return;
            }
            // installApkIfExists returns true only when the file isn't on disk and must be
            // downloaded. The name list blocks a second task for a name that has already started.
            if (installApkIfExists(downUrl, fileName) && !getDownloadingApps().contains(fileName)) {
                DownloadTask2 downloadTask = new DownloadTask2(downUrl, downloadDir, fileName, context.getApplicationContext());

                // The name is recorded before start, so a repeat call during the download is
                // ignored.
                getDownloadingApps().add(fileName);
                boolean sdcardEnabled = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                downloadTask.setExternalStorageAvailable(sdcardEnabled);
                // The task is set as the notifier's listener and the notifier is handed to the
                // task, both before start.
                DownloadNotifier notifier = new DownloadNotifier(context.getApplicationContext(), fileName, installAfterDownload);
                notifier.setListener(downloadTask);
                downloadTask.setNotifier(notifier);
                downloadTask.start();
            }
        }

        @Override
        @JavascriptInterface
        public boolean intentOtherApp(String packageNames, String pageUrl) {
            // Returns false if the package isn't installed or has no launch intent; otherwise it
            // launches the app and returns true. pageUrl is not read.
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = pm.getPackageInfo(packageNames, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (info == null) {
                return false;
            }
            Intent intent = pm.getLaunchIntentForPackage(packageNames);
            //使用getLaunchIntentForPackage不需要指定activity
            if (intent == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        @JavascriptInterface
        public void ForcedDowloadApp(String downUrl, String fileName) {
            // Goes through the same checks as dowloadApp: name override, folder check, existing
            // file and duplicate name.
            dowloadApp(downUrl, fileName);
        }

        @Override
        @JavascriptInterface
        public String[] dowloadApps(String[] downUrl) {
            return null;
        }

        @Override
        @JavascriptInterface
        public boolean intentOtherApp(String packageNames) {
            return false;
        }
    };

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        // Pausing also closes any full-screen video through the chrome client's hide path.
        chromeClient.onHideCustomView();
    }

    // Opens the installer when the APK is already on disk; returns true if it still has to be downloaded.
    private boolean installApkIfExists(String downUrl, String fileName) {
        // Applies the same customFileName override as dowloadApp, so both look for the same file.
        if (!TextUtils.isEmpty(customFileName)) {
            fileName = customFileName;
        }
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }

        // Switches downloadDir to internal storage before the existence check, so the check and
        // the later download use the same folder.
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            downloadDir = context.getFilesDir().getAbsolutePath();
        }
        // A name outside the folder returns false, which stops dowloadApp from starting a
        // download.
        if (!isInsideDownloadDir(fileName)) {
            return false;
        }
        File apkFile = new File(downloadDir + "/" + fileName);
        // An existing file opens the system installer through a content URI from FileUtils, with
        // read permission granted and NEW_TASK set because context may not be an Activity. It then
        // logs an install app event and returns false so no download starts.
        if (apkFile.exists()) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = FileUtils.getMimeType(apkFile);
            intent.setDataAndType(FileUtils.getContentUri(context, apkFile), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            HashMap<String, String> map = new HashMap<>();
            map.put("name", fileName);
            EventTracker.trackEvent(context, "install app", map);
            return false;
        }

        return true;
    }

    /**
     * Resolves both paths canonically, which removes .. segments, and requires the target to lie
     * strictly under the base. Example: with a base ending in thirdapp, game.apk resolves to
     * base/game.apk and passes, while ../x.apk resolves beside thirdapp and fails. Adding the
     * separator also rejects a sibling folder such as thirdapp2, and any name that resolves to the
     * base itself. An IOException counts as outside.
     */
    private boolean isInsideDownloadDir(String fileName) {
        try {
            String base = new File(downloadDir).getCanonicalPath();
            String target = new File(downloadDir + "/" + fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


}
