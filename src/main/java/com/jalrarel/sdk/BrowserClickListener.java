/*
 * Closes the JDAdBrowser it was built with whenever its view is clicked.
 */
package com.jalrarel.sdk;

import android.view.View;

class BrowserClickListener implements View.OnClickListener {
	private final JDAdBrowser browser;

	BrowserClickListener(JDAdBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		browser.finish();
	}
}
