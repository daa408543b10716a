/*
 * Retrofit service with two ad endpoints under the cms path, each sending its query map as URL
 * parameters and returning an RxJava Observable.
 */
package unnamed;

import com.selnofen.service.response.RspAdUpdate;
import com.selnofen.service.response.RspPlayAdConfig;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface AdApi {

    @GET("/cms/v1.0/ad/data")
    Observable<RspPlayAdConfig> getPlayAdConfig(@QueryMap Map<String, Object> params);

    @GET("/cms/v1.0/ad/config")
    Observable<RspAdUpdate> getAdConfig(@QueryMap Map<String, Object> params);
}
