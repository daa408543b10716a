/*
 * Declares the calls a page's script can make into the app: seven void methods that pass urls, an
 * m3u text or share fields in, and three that return a string to the script.
 */
package com.selnofen.interactwebview;

import android.webkit.JavascriptInterface;

/**
 * The "JSInterface" bridge of InteractWebView: play links found in a page, new pages, share, the
 * signed user id.
 */
public interface JSInterface {

    @JavascriptInterface
    public void playUrl(String url);

    @JavascriptInterface
    public void loadUrlSilently(String url);

    @JavascriptInterface
    public void showSource(String playUrl);

    @JavascriptInterface
    public void showSharePop(String name, String content, String imageUrl, String showUrl);

    @JavascriptInterface
    public void playUrls(String m3u);

    /**
     * The two loadUrlNewPage methods differ only in argument count, so a page can call it with or
     * without the fullscreen flag.
     */
    @JavascriptInterface
    public void loadUrlNewPage(String url, String title);

    @JavascriptInterface
    public void loadUrlNewPage(String url, String title, boolean fullscreen);

    @JavascriptInterface
    public String getUserId();

    @JavascriptInterface
    public String encrypt(long timestamp, String channelId);

    @JavascriptInterface
    public String getChannelInfo();
}
