/*
 * Touch listener that posts EventMessage 5243174 when a press ends by lift or cancel. It returns
 * false so the view still processes the touch, which keeps long-click detection working.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

final class GifMakeTouchListener implements View.OnTouchListener {
    public static final GifMakeTouchListener INSTANCE = new GifMakeTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                EventBus.getDefault().post(new EventMessage<>(5243174));
        }
        return false;
    }
}
