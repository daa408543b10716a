/*
 * Holds one global on/off switch that starts as false until other code sets it.
 */
package unnamed;

public class AdFlags {
    public static boolean enabled = false;
}
