/*
 * Retrofit declaration that fetches a cooperation partner's streams by query parameters and emits
 * the parsed RspCooperationItemList.
 */
package unnamed;

import com.selnofen.service.response.RspCooperationItemList;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CooperationStreamApi {

    @GET("/cms/v1.0/cooperation/streams")
    Observable<RspCooperationItemList> getCooperationStreams(@QueryMap Map<String, Object> params);
}
