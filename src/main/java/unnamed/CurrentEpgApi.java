/*
 * Retrofit declaration that reads the current EPG entries for the given query parameters and emits
 * the parsed RspCurrentEpgList.
 */
package unnamed;

import com.selnofen.service.response.RspCurrentEpgList;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CurrentEpgApi {

    @GET("/cms/v1.0/epg/current")
    Observable<RspCurrentEpgList> getCurrentEpg(@QueryMap Map<String, Object> params);
}
