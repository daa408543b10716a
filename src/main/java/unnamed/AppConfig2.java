/*
 * Mutable settings holder made of public fields and integer shortcut constants, where homeShortcut
 * and channelId both start at -1.
 */
package unnamed;

public class AppConfig2 {
    public static final int HOME_SHORTCUT_NONE = -1;
    public static final int HOME_SHORTCUT_MY_CHANNEL = 1;
    public static final int HOME_SHORTCUT_PROGRAMME = 2;
    public static final int HOME_SHORTCUT_RESERVATION = 3;

    /**
     * Nothing validates this field, so any int can be stored; the constants above give the known
     * values, with -1 meaning none.
     */
    public int homeShortcut = HOME_SHORTCUT_NONE;
    public String versionName = "1.0";
    public String extra = "";

    public static final int PACKAGE_CNTV_NEEDED_VERSION_CODE = 3;

    public ShortcutSettings config;

    public int channelId = -1;

    public int sortOrder = 0;

    public boolean enabled = false;

    public String title;

    public String description;
}
