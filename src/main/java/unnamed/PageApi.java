/*
 * Declares the Retrofit GET for a page's streams, sending each params entry as a query parameter.
 */
package unnamed;

import com.selnofen.service.response.RspAllStream;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PageApi {

    @GET("/cms/v1.0/page")
    Observable<RspAllStream> getPageList(@QueryMap Map<String, Object> params);
}
