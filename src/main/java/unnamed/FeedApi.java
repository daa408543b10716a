/*
 * Retrofit endpoint for the feed list: the map's entries become query parameters, and the answer
 * arrives as an Observable.
 */
package unnamed;

import com.selnofen.service.response.RspHotStream;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface FeedApi {

    @GET("/cms/v1.0/feed")
    Observable<RspHotStream> getFeedList(@QueryMap Map<String, Object> params);
}
