/*
 * Touch listener that marks every touch as handled, so none pass through.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

internal object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
