/*
 * Writes debug messages to the Android log under one tag, and the Context overload ignores its
 * context.
 */
package com.jalrarel.sdk.a;

import android.content.Context;
import android.util.Log;

public class Logger {
	private static final String TAG = "jdLog";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(Context context, String msg) {
		log(msg);
	}
}
