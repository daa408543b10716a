/*
 * Retrofit GET for a device score: the token becomes the Authorization header and each map entry
 * becomes a query parameter.
 */
package unnamed;

import com.selnofen.service.response.RspDeviceScore;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public interface DeviceScoreApi {

    @GET("/ims/v1.0/device/score")
    Observable<RspDeviceScore> getDeviceScore(@Header("Authorization") String token, @QueryMap Map<String, Object> params);
}
