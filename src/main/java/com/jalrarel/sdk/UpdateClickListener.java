/*
 * On click, reloads the browser's current page without the loadCheck call that ReloadClickListener
 * makes first.
 */
package com.jalrarel.sdk;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	private final JDAdBrowser browser;

	UpdateClickListener(JDAdBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		browser._webView.reload();
	}
}
