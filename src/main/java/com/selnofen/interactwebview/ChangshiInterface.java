/*
 * Declares a single-method script bridge, registered under JSNAME, through which a page hands a
 * data string to notify.
 */
package com.selnofen.interactwebview;

import android.webkit.JavascriptInterface;

public interface ChangshiInterface {

    public static final String JSNAME = "unicom";

    @JavascriptInterface()
    public void notify(String data);
}
