/*
 * Declares the calls a points-store page can make on the object registered under JSNAME. Script
 * can read the user id and the app key as strings, ask for login, and signal that it wants more
 * tasks.
 */
package com.selnofen.interactwebview;

import android.webkit.JavascriptInterface;

public interface PointStoreJSInterface {
    public static final String JSNAME = "PointStoreJSInterface";

    @JavascriptInterface
    public String getUserId();

    @JavascriptInterface
    public String getAppKey();

    @JavascriptInterface
    public void UserLogin();

    @JavascriptInterface
    public void moreTasks();
}
