/*
 * Posts a body the caller builds to the config endpoint; the Observable emits the parsed
 * RspConfig.
 */
package unnamed;

import com.selnofen.service.response.RspConfig;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConfigApi {

    @POST("/cms/v1.0/config")
    Observable<RspConfig> postConfig(@Body RequestBody body);
}
