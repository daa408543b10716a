/*
 * Holds a string with a channel position and an index; toString shows only the string and the
 * position.
 */
package unnamed;

public class StringHolder {

    public String string;
    public int channelPosition;
    public int index;

    @Override
    public String toString() {
        return "StrHolder [mString=" + string + ", mCnlPosition="
                + channelPosition + "]";
    }

}
