/*
 * Retrofit GET fetching recommended content, with query-map entries sent as URL parameters,
 * returning an RxJava Observable.
 */
package unnamed;

import com.selnofen.service.response.RspRecommends;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface RecommendApi {

    @GET("/cms/v1.0/content/recommend")
    Observable<RspRecommends> getRecommends(@QueryMap Map<String, Object> params);
}
