/*
 * On click, runs the browser's loadCheck with true and then reloads the current page in its
 * WebView.
 */
package com.jalrarel.sdk;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	private final JDAdBrowser browser;

	ReloadClickListener(JDAdBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		browser.loadCheck(true);
		browser._webView.reload();
	}
}
