/*
 * Handler callback that handles no message itself; returning false lets the Handler fall back to
 * its own handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class NoOpHandlerCallback implements Handler.Callback {
    public static final NoOpHandlerCallback INSTANCE = new NoOpHandlerCallback();

    @Override
    public final boolean handleMessage(Message it) {
        return false;
    }
}
