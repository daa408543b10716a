package unnamed;

import android.content.Context;

/**
 * Keeps the id that the push service registered this device under.
 */
public class PushUtils {

    public static void saveRegId(Context context, String regId) {
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putString("reg_id", regId).apply();
    }

    /**
     * The registered id, or "" before the push service has registered.
     */
    public static String getClientId(Context context) {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE).getString("reg_id", "");
    }
}
