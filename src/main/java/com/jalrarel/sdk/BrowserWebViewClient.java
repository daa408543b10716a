package com.jalrarel.sdk;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrarel.sdk.a.AppLauncher;

/**
 * Routes navigations inside JDAdBrowser's WebView according to the activity's mProperty. In mode
 * 1, landing links stay in the WebView and every other URL is turned into a deep link and launched
 * outside. In other modes each navigation is reloaded through loadWebView, so the refresh button
 * stays disabled until onPageFinished enables it again.
 */
class BrowserWebViewClient extends WebViewClient {
	final JDAdBrowser browser;
	private final CookieManager cookieManager;

	BrowserWebViewClient(JDAdBrowser activity, CookieManager manager) {
		browser = activity;
		this.cookieManager = manager;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Only mode 1 shows LoadingView's layouts, so only there does an error switch to the
		// failed-load layout.
		if (browser.mProperty == 1) {
			browser.loadCheck(false);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		browser.updatePreviousNextState();
		browser.EnableUpdateWebView(true);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (browser.mProperty == 1) {
			if (TextUtils.isEmpty(url) || url.contains("ccc.x.jd.com")
					|| url.contains("ccc-x.jd.com")
					|| url.contains("union.click.jd.com")
					|| url.contains("union-click.jd.com")
					|| url.contains("x.jd.com/sia")) {
				return false;
			} else {
				String turl = browser.buildAppLink(url,cookieManager);
				Handler handler = new Handler();
				handler.postDelayed(new DelayedPageCheck(this), 1000);
				AppLauncher.openBrowserUri(browser, turl);
				// Returning true together with stopLoading keeps the WebView from going on to the
				// original URL after it has been handed off.
				view.stopLoading();
				return true;
			}
		} else {
			browser.loadWebView(url);
			return true;
		}
	}
}
