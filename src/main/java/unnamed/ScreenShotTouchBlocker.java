/*
 * A shared, stateless touch listener that consumes every touch event on its view, so touches on
 * the screenshot share panel never reach the views beneath it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 约束用户触摸事件，拦截截屏分享面板触摸事件
 */
final class ScreenShotTouchBlocker implements View.OnTouchListener {
    public static final ScreenShotTouchBlocker INSTANCE = new ScreenShotTouchBlocker();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        //消耗事件，不再向下传递，
        // true   消耗（拦截），不向下传递
        // false  不消耗（拦截），继续向下传递

        return true;
    }
}
