/*
 * Finishes the given JDAdBrowser on click, the same as BrowserClickListener does.
 */
package com.jalrarel.sdk;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	private final JDAdBrowser browser;

	CloseClickListener(JDAdBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		browser.finish();
	}
}
