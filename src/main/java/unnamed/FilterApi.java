/*
 * Retrofit GET endpoints for filtering: one fetches the available filter parameters, the other the
 * videos matching params sent as query-map entries.
 */
package unnamed;

import com.selnofen.service.response.RspFilterTag;
import com.selnofen.service.response.RspFilterVideo;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface FilterApi {
    @GET("/cms/v1.0/filter/result")
    Observable<RspFilterVideo> getFilterResult(@QueryMap Map<String, Object> params);

    @GET("/cms/v1.0/filter/param")
    Observable<RspFilterTag> getFilterParams(@QueryMap Map<String, Object> params);
}
