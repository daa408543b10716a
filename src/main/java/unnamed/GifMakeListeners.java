/*
 * Holds the singleton long-click and touch listeners for the GIF trigger. A view using both posts
 * one EventBus message on long press and another when the press ends.
 */
package unnamed;

import android.view.View;

public final class GifMakeListeners {
    private final View.OnLongClickListener longClickListener = (View.OnLongClickListener) GifMakeLongClickListener.INSTANCE;
    private final View.OnTouchListener touchListener = (View.OnTouchListener) GifMakeTouchListener.INSTANCE;

    public final View.OnLongClickListener getLongClickListener() {
        return this.longClickListener;
    }

    public final View.OnTouchListener getTouchListener() {
        return this.touchListener;
    }
}
