/*
 * Handles the reply to AppLauncher.openWeixinDeeplink's request. Status 0 with a non-empty
 * open_wx_app URI opens that URI. Any other status, a parse error or an HTTP failure falls back to
 * a VIEW intent for the se=2 URL, and onloadFinish is sent to the shared listener when one is set.
 */
package com.jalrarel.sdk.a;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrarel.sdk.http.HttpCallback;

import org.json.JSONObject;

class WeixinDeeplinkCallback implements HttpCallback {

	private final Context context;
	private final String url;

	WeixinDeeplinkCallback(Context context, String url) {
		this.context = context;
		this.url = url;
	}
	
	@Override
	public void onSuccess(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// optInt gives 0 when status is missing, so in that case open_wx_app alone decides
			// success.
			int status = object.optInt("status");
			String openWxApp = object.optString("open_wx_app");
			if (status == 0 &&!TextUtils.isEmpty(openWxApp)) {
	            // openBrowserUri also reports a type "1" count.
	            AppLauncher.openBrowserUri(context, openWxApp);
				if (AppLauncher.listener != null) {	
					AppLauncher.listener.onloadFinish();
				}
			} else {
				// Here the listener is told before the fallback starts; on success the URI is
				// opened first.
				if (AppLauncher.listener != null) {
					AppLauncher.listener.onloadFinish();
				}
				AppLauncher.openViewIntent(context, url);
			}
		} catch (Exception e) {
			// Exceptions thrown while starting the URI also land here, so the fallback VIEW intent
			// runs after a failed launch.
			if (AppLauncher.listener != null) {
				AppLauncher.listener.onloadFinish();
			}
			AppLauncher.openViewIntent(context, url);
			e.printStackTrace();
		}
		
	}

	@Override
	public void onFailure(int httpCode, String respString) {
		Log.d("jdLog", "jdLog failCode:"+httpCode);
		if (AppLauncher.listener != null) {
			AppLauncher.listener.onloadFinish();
		}
		AppLauncher.openViewIntent(context, url);
	}

}
