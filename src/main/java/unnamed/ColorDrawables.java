/*
 * Static helper that wraps an ARGB color int in a new ColorDrawable.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;

public class ColorDrawables {

    public static ColorDrawable create(int color) {
        return new ColorDrawable(color);
    }

}
