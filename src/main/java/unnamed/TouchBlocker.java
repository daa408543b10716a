/*
 * Supplies a touch listener that consumes every event so attached views never handle touches, plus
 * an observable enabled flag that starts false.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.view.MotionEvent;
import android.view.View;

public class TouchBlocker {

    private ObservableBoolean enabled = new ObservableBoolean();

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    public ObservableBoolean getEnabled() {
        return enabled;
    }

    // Consumes every touch event.
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true marks each event handled without reading the enabled flag.
            return true;
        }
    };
}
