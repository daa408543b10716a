/*
 * Touch listener that consumes every touch by returning true, so touches on its view go no
 * further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
    public static final NoOpTouchListener INSTANCE = new NoOpTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
