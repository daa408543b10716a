/*
 * On click, moves the browser's WebView one page forward in its history.
 */
package com.jalrarel.sdk;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	private final JDAdBrowser browser;

	NextClickListener(JDAdBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		browser._webView.goForward();
	}
}
