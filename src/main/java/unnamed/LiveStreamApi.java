/*
 * Declares the Retrofit GET for live stream details, sending each params entry as a query
 * parameter.
 */
package unnamed;

import com.selnofen.service.response.RspLiveDetail;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface LiveStreamApi {

    @GET("/cms/v1.0/stream")
    Observable<RspLiveDetail> getLiveStream(@QueryMap Map<String, Object> params);
}
