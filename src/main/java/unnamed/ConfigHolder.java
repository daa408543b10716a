/*
 * Holds static app-wide flags plus per-instance load state, with retryCount starting at -1.
 */
package unnamed;

public class ConfigHolder {

    public static boolean isDebug;

    public static String appTag = "";

    public String token = "";

    public boolean loaded = false;

    public int retryCount = -1;

    public String errorMessage = null;
}
