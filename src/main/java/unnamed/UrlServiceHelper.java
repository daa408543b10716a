/*
 * Fetches the given URL through the Retrofit service from ApiClient, with the request on the
 * RxJava IO scheduler, then logs the returned string or the error.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UrlServiceHelper {
    public static void fetchUrl(String url) {
        // Both callbacks run on the Android main thread. The returned subscription is not kept, so
        // the request cannot be cancelled from here.
        ApiClient.getRetrofit().create(ApiClient.IpApiService.class).requestUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> logResult(result), throwable -> logError(throwable));
    }

    private static void logError(Throwable throwable) throws Exception {
        LogUtils.info("UrlService", "success " + throwable);
    }

    private static void logResult(String result) throws Exception {
        LogUtils.info("UrlService", "success " + result);
    }
}
