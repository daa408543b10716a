/*
 * Decides whether the cached launch config is stale and, if it is, starts ConfigFetcher on a new
 * thread.
 */
package com.jalrarel.sdk.a;

import android.content.Context;

public class ConfigManager {
	
	public static final void refreshConfig(Context context) {
		if (context == null) {
			return;
		}
		if (isConfigExpired(context)) {
			String packageName = context.getPackageName();
			new Thread(new ConfigFetcher(packageName, context)).start();
		}
	}
	
	public static boolean isConfigExpired(Context context) {
		long currentTime = System.currentTimeMillis();
		long configTime = ConfigStore.getInstance().getLong(context, "current_config_time");
		// 6 hours
		if ((currentTime - (configTime + 1000 * 60 * 60 * 6)) > 0l) {
			return true;
		}
		return false;
	}
}
