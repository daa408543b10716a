/*
 * Declares the calls that page script can make on the object registered under JSNAME: downloading
 * apps, one at a time or in a batch, and launching an installed app by package name. Only methods
 * marked @JavascriptInterface are reachable from script.
 */
package com.selnofen.interactwebview;

import android.webkit.JavascriptInterface;

public interface AdJsInterface {
    public static final String JSNAME = "galmevelAdInterface";

    @JavascriptInterface
    public void downloadApp(String url, String appName);

    @JavascriptInterface
    public boolean intentOtherApp(String pkgName, String uri);

    @JavascriptInterface
    public boolean intentOtherApp(String uri);

    @JavascriptInterface
    public String[] dowloadApps(String[] uris);

    @JavascriptInterface
    public void ForcedDowloadApp(String downloadUrl, String appName);
}
