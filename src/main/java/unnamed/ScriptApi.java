/*
 * Retrofit GET fetching a script, where query-map entries become URL parameters of the request.
 */
package unnamed;

import com.selnofen.service.response.RspNormal;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface ScriptApi {

    @GET("/cms/v1.0/script")
    Observable<RspNormal> getScript(@QueryMap Map<String, Object> params);

}
