/*
 * Declares a script bridge for car pages, registered under JSNAME. A page can report a price or
 * detail request by car id, ask to share a title, content, link and image, or ask to go back.
 */
package com.selnofen.interactwebview;

import android.webkit.JavascriptInterface;

public interface CarInterface {
    public static final String JSNAME = "carInterface";

    @JavascriptInterface
    public void askprice(String carId);

    @JavascriptInterface
    public void cardetail(String carId);

    @JavascriptInterface
    public void openshare(String title, String content , String urlStr , String imageUrl);

    @JavascriptInterface
    public void goback();
}
