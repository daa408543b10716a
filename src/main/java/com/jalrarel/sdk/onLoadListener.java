package com.jalrarel.sdk;

/**
 * Callback pair a host registers through ApiManager to hear when a deeplink request starts and
 * when it has finished or fallen back.
 */
public interface onLoadListener {
	void onloadingStart();
	void onloadFinish();
}
