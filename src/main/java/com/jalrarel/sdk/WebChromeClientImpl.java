package com.jalrarel.sdk;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's title when the browser was opened without one.
 */
class WebChromeClientImpl extends WebChromeClient {
	private final JDAdBrowser browser;

	WebChromeClientImpl(JDAdBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (TextUtils.isEmpty(browser._titleView.getText())) {
			browser._titleView.setText(title);
		}
	}
}
