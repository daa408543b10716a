/*
 * Declares the Retrofit GET for the hot search list, sending each params entry as a query
 * parameter.
 */
package unnamed;

import com.selnofen.service.response.RspHotSearch;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HotSearchApi {

    @GET("/cms/v1.0/search/hot")
    Observable<RspHotSearch> getHotSearchList(@QueryMap Map<String, Object> params);
}
