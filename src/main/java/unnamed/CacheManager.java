package unnamed;

import android.content.Context;

import com.selnofen.SelnoFenTvApplication;

/**
 * Keeps cached values between runs, one preferences file per type, so that a type's entries can
 * be dropped at once (SplashRepository clears CachedItem after a version change).
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    public void clear(Class<?> type) {
        SelnoFenTvApplication.getInstance().getSharedPreferences("cache_" + type.getSimpleName(), Context.MODE_PRIVATE)
                .edit().clear().apply();
    }
}
