/*
 * Retrofit GET of the EPG list, with each map entry sent as a query parameter.
 */
package unnamed;

import com.selnofen.service.response.RspEpgList;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface EpgApi {

    @GET("/cms/v1.0/epg")
    Observable<RspEpgList> getEpgList(@QueryMap Map<String, Object> params);
}
