/*
 * On click, moves the browser's WebView one page back in its history.
 */
package com.jalrarel.sdk;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
	private final JDAdBrowser browser;

	PreviousClickListener(JDAdBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		browser._webView.goBack();
	}
}
