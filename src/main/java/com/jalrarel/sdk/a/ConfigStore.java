package com.jalrarel.sdk.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings from its remote config, kept in the app's preferences.
 */
public class ConfigStore {
	private static final ConfigStore INSTANCE = new ConfigStore();

	public static ConfigStore getInstance() {
		return INSTANCE;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jd_sdk_config", Context.MODE_PRIVATE);
	}

	public String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0L);
	}

	public void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).apply();
	}

	/**
	 * Records when the config was last fetched, which ConfigManager ages it by.
	 */
	public void markConfigUpdated(Context context) {
		putLong(context, "current_config_time", System.currentTimeMillis());
	}
}
