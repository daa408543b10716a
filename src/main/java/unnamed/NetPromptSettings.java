package unnamed;

import android.content.Context;

/**
 * The settings screen's push switch, on until the user turns it off.
 */
public class NetPromptSettings {
    private static final String PREFS = "push";
    private static final String KEY = "push_enabled";

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, enabled).apply();
    }
}
