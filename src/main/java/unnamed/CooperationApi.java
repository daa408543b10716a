/*
 * Retrofit declaration that reads the cooperation list with query parameters and emits the parsed
 * RspCooperation through an Observable.
 */
package unnamed;

import com.selnofen.service.response.RspCooperation;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CooperationApi {

    @GET("/cms/v1.0/cooperation")
    Observable<RspCooperation> getCooperations(@QueryMap Map<String, Object> params);
}
