/*
 * Fetches two player URLs: a stream address tied to a Unicom phone number, and the address of a
 * programme to watch back. Each public method fills a RequestParams, flattens it with toFlatMap,
 * and sends it through a UrlApi proxy built from ApiClient2's Retrofit. The resulting Observable
 * goes to deliver, which runs the request on the io scheduler and passes the response or the error
 * to the listener on the Android main thread. The class keeps no state beyond its eager singleton.
 */
package unnamed;

import com.selnofen.data.bean.PlayBackBean;
import com.selnofen.service.response.ResponseListener;
import com.selnofen.service.response.unicomresponse.UnicomVideoUrlBean;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The player's URL lookups: the free-flow address of a stream for a Unicom number, and the
 * look-back address of a programme. Each answers on the main thread through its listener.
 */
public class ApiService {

    private static final ApiService instance = new ApiService();

    public static ApiService getInstance() {
        return instance;
    }

    public interface UrlApi {

        @GET("/cms/v1.0/unicom/url")
        Observable<UnicomVideoUrlBean> requestUnicomUrl(@QueryMap Map<String, Object> params);

        @GET("/cms/v1.0/playback/url")
        Observable<PlayBackBean> requestPlayBackUrl(@QueryMap Map<String, Object> params);
    }

    /**
     * showId and videoId may be null; they are then not sent.
     */
    public void requestUnicomUrl(String playType, String showId, String videoId, String videoName,
                                 String videoUrl, String phone, String ip, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.putString("play_type", playType);
        params.putString("show_id", showId);
        params.putString("video_id", videoId);
        params.putString("video_name", videoName);
        params.putString("video_url", videoUrl);
        params.putString("phone", phone);
        params.putString("ip", ip);
        // A new UrlApi proxy is created on each request, and nothing is sent until deliver
        // subscribes to the returned Observable.
        deliver(ApiClient2.getRetrofit().create(UrlApi.class).requestUnicomUrl(params.toFlatMap()), listener);
    }

    /**
     * start and duration are in seconds.
     */
    public void requestPlayBackUrl(String url, int start, int duration, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.putString("url", url);
        params.putInt("start", start);
        params.putInt("duration", duration);
        deliver(ApiClient2.getRetrofit().create(UrlApi.class).requestPlayBackUrl(params.toFlatMap()), listener);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Observable<T> call, final ResponseListener listener) {
        // Subscribing starts the request. Exactly one of onSuccess or onFail is called, after
        // observeOn has moved the result to the main thread.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> listener.onSuccess(response), throwable -> listener.onFail(throwable));
    }
}
