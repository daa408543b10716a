package com.jalrarel.sdk;

/**
 * Closes the loading screen once the JD app has had time to come up over it.
 */
class DelayedLoadRunnable implements Runnable {
	private final JDAdBrowser browser;

	DelayedLoadRunnable(JDAdBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void run() {
		browser.finish();
	}
}
