/*
 * Swallows any Throwable it receives, so an RxJava error callback does nothing.
 */
package unnamed

import io.reactivex.functions.Consumer

internal object ErrorIgnorer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        ignoreError(t)
    }

    private fun ignoreError(e: Throwable) {
        // Ignore error
    }
}
