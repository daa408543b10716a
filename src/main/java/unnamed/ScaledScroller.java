/*
 * Scroller whose startScroll animations run for a settable multiple of the requested duration.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    private double durationScale = 1.0;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double r) {
        durationScale = r;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Example: duration 250 at scale 2.0 gives 500 ms; the cast truncates, so 250 at 0.001
        // gives 0.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
