/*
 * Declares the Retrofit GET for a menu page, sending each params entry as a query parameter.
 */
package unnamed;

import com.selnofen.service.response.RspMenuDetail;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MenuApi {

    @GET("/cms/v1.0/menu")
    Observable<RspMenuDetail> getMenuPage(@QueryMap Map<String, Object> params);
}
