/*
 * Retrofit GET fetching one video's details, with query-map entries sent as URL parameters.
 */
package unnamed;

import com.selnofen.service.response.RspVideoDetail;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface VideoDetailApi {

    @GET("/cms/v1.0/video")
    Observable<RspVideoDetail> getVideoDetail(@QueryMap Map<String, Object> params);
}
