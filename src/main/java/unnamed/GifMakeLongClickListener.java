/*
 * Long-click listener that posts EventMessage 5243171 and returns true, which consumes the long
 * click so no ordinary click follows on release.
 */
package unnamed;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

final class GifMakeLongClickListener implements View.OnLongClickListener {
    public static final GifMakeLongClickListener INSTANCE = new GifMakeLongClickListener();

    @Override
    public final boolean onLongClick(View it) {
        EventBus.getDefault().post(new EventMessage<>(5243171));
        return true;
    }
}
