package unnamed

import android.view.MotionEvent
import android.view.View

// Swallows touches so they don't reach the views underneath the fragment
internal object TouchBlocker : View.OnTouchListener {
    /**
     * Returning true consumes every event, including ones with a null event.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return true
    }
}
