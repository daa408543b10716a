/*
 * Touch pad that turns one touch sequence into at most one remote key press: a swipe left, right,
 * up or down, or a tap. On down it records the start point and time. Each move compares the total
 * offset from the start against a 100-pixel threshold to classify the gesture as vertical or
 * horizontal, then fires the listener once, using the direction of the latest step. On up it fires
 * a tap for short, unmoved touches and clears the flags for the next sequence. A listener must be
 * set before touches arrive, because callbacks are invoked directly.
 */
package com.selnofen.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.ResourceIds2;

public class GestureControlView extends RelativeLayout {

    private boolean moved = false;
    private boolean horizontalGesture = false, verticalGesture = false;
    private float touchStartX, touchStartY, touchX, touchY, deltaX, deltaY;
    private float lastX, lastY, stepX, stepY;
    private ControlListener controlListener;

    private long touchDownTime;

    /**
     * Allows only one swipe callback per touch sequence. Cleared on up and on cancel.
     */
    private boolean actionFired = false;

    public GestureControlView(Context context) {
        super(context);
        initLayout(context);
    }

    public GestureControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Inflated with this view as the parent, so the tip layout becomes its child.
        View.inflate(context, ResourceIds2.LayoutIds.view_gesture_tip, this);

    }

    public void setControlInterface(ControlListener listener) {
        this.controlListener = listener;
    }

    public interface ControlListener {
        void onSwipeLeft();
        void onSwipeRight();
        void onSwipeUp();
        void onSwipeDown();
        void onTap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                touchX = touchStartX;
                touchY = touchStartY;
                touchDownTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_MOVE:
                lastX = touchX;
                lastY = touchY;
                touchX = event.getX();
                touchY = event.getY();
                deltaX = touchX - touchStartX;
                deltaY = touchY - touchStartY;

                stepX = touchX - lastX;
                stepY = touchY - lastY;

                // moved marks any offset over 100 px on either axis. It suppresses the tap even
                // when no swipe was classified.
                if (Math.abs(deltaX) > 100 || Math.abs(deltaY) > 100) {
                    moved = true;
                }
                // Vertical wins when the vertical offset exceeds 100 px and the horizontal offset.
                // Example: deltaX 40 and deltaY 130 make a vertical gesture, and a downward last
                // step (stepY > 0) fires onSwipeDown.
                if (!horizontalGesture && (Math.abs(deltaY) > 100 && Math.abs(deltaY) > Math.abs(deltaX))) {
                    verticalGesture = true;
                    // Direction comes from the latest step, not the total offset. A zero step
                    // fires nothing and leaves a later move free to fire.
                    if (!actionFired && stepY > 0) {
                        controlListener.onSwipeDown();
                        actionFired = true;
                    } else if (!actionFired && stepY < 0) {
                        controlListener.onSwipeUp();
                        actionFired = true;
                    }
                } else if (!verticalGesture && (Math.abs(deltaX) - Math.abs(deltaY) > 100)) {
                    horizontalGesture = true;
                    if (!actionFired && stepX > 0) {
                        controlListener.onSwipeRight();
                        actionFired = true;
                    } else if (!actionFired && stepX < 0) {
                        controlListener.onSwipeLeft();
                        actionFired = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                moved = false;
                verticalGesture = false;
                horizontalGesture = false;
                actionFired = false;
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs under 1000 ms since down, no classified gesture and no offset over
                // 100 px.
                if (System.currentTimeMillis() - touchDownTime < 1000 && !horizontalGesture && !verticalGesture && !moved) {
                    controlListener.onTap();
                }
                // Any classified gesture implies moved, because both thresholds need an axis
                // offset above 100 px. So the gesture flags are always cleared here.
                if (moved) {
                    moved = false;
                    verticalGesture = false;
                    horizontalGesture = false;
                }
                actionFired = false;
                break;
            default:
                break;
        }
        // Always consumes the event, so the later move and up events of the same sequence come to
        // this view.
        return true;
    }
}
