package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread for image work: Fresco's bitmap callbacks run on it, so saving a bitmap
 * to a file stays off the main thread.
 */
public class ImageExecutor {
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static Executor getExecutor() {
        return executor;
    }
}
