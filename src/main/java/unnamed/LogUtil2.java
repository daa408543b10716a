/*
 * Forwards to android.util.Log at four levels, each gated by the static ServerConfig.logEnabled
 * flag so that nothing is written while it is false.
 */
package unnamed;

import android.util.Log;

/**
 * 调用android.util.Log
 */

public class LogUtil2 {
    public static void info(String tag, String str) {
        // The flag is read on every call, so changing it at runtime takes effect on the next log
        // line.
        if (!ServerConfig.logEnabled) {
            return;
        }

        Log.i(tag, str);
    }

    public static void verbose(String tag, String str) {
        if (!ServerConfig.logEnabled) {
            return;
        }

        Log.v(tag, str);
    }

    public static void error(String tag, String str) {
        if (!ServerConfig.logEnabled) {
            return;
        }

        Log.e(tag, str);
    }

    public static void debug(String tag, String str) {
        if (!ServerConfig.logEnabled) {
            return;
        }

        Log.d(tag, str);
    }
}
