// Stand-in for the Xiaomi push SDK's debug logger, under the name JobSchedulerTimer imports; over
// android.util.Log.
package unnamed;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "MiPush";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
