/*
 * Callback that delivers a loaded tab icon drawable together with its tab alias.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface IconLoadCallbacks {

    interface IconLoadListener {
        void onTabIconLoaded(Drawable drawable, String alias);
    }
}
