/*
 * Static logging helpers that pass each call to Android's Log only while AdFlags.enabled is true.
 * Otherwise the message is dropped.
 */
package unnamed;

import android.util.Log;

public class LogUtils {

    public static void info(String tag, String msg) {
        if (!AdFlags.enabled) return;
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (!AdFlags.enabled) return;
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        if (!AdFlags.enabled) return;
        Log.w(tag, msg, e);
    }

    public static void debug(String tag, String msg) {
        if (!AdFlags.enabled) return;
        Log.d(tag, msg);
    }
}
