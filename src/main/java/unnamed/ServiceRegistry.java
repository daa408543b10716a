package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Services the player page reaches by name. player resolves a source of a provider (a play url
 * whose position is not 0) to the address the player plays, and answers on the main thread.
 */
public class ServiceRegistry {

    public static final Player player = new Player();

    public interface PlayCallback {
        void onSuccess(String url);

        void onError();
    }

    public static class Player {
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * The provider's address is played as it is; an empty one fails, so the next source is
         * tried.
         */
        public void play(final String url, int provider, long startTime, long endTime, final PlayCallback callback) {
            handler.post(() -> {
                if (TextUtils.isEmpty(url)) {
                    callback.onError();
                } else {
                    callback.onSuccess(url);
                }
            });
        }
    }
}
