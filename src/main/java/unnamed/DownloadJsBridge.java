/*
 * Methods a WebView page can call from JavaScript. They download one app or several apps by name
 * and URL, or launch another installed app by package name, optionally with an intent string.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public interface DownloadJsBridge {
    @JavascriptInterface
    void ForcedDowloadApp(String app_name, String app_url);
    @JavascriptInterface
    void dowloadApp(String app_name, String app_url);
    @JavascriptInterface
    String[] dowloadApps(String apps[]);

    @JavascriptInterface
    boolean intentOtherApp(String pkgName);

    @JavascriptInterface
    boolean intentOtherApp(String pkgName, String intentstr);
}
