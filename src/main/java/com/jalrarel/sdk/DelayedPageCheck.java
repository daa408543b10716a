package com.jalrarel.sdk;

/**
 * After a link went to the JD app: the browser stays when it still has a page to go back to, and
 * closes otherwise.
 */
class DelayedPageCheck implements Runnable {
	private final BrowserWebViewClient client;

	DelayedPageCheck(BrowserWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		if (!client.browser._webView.canGoBack()) {
			client.browser.finish();
		}
	}
}
