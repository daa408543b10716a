/*
 * Retrofit endpoint that fetches the server's current time as an RxJava Observable, with any query
 * parameters.
 */
package unnamed;

import com.selnofen.service.response.RspCurrentTime;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TimeApi {

    @GET("/cms/v1.0/time")
    Observable<RspCurrentTime> getCurrentTime(@QueryMap Map<String, Object> params);
}
