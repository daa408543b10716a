/*
 * Declares the Retrofit GET for the IVA ad configuration, sending each params entry as a query
 * parameter.
 */
package unnamed;

import com.selnofen.service.response.RspIVAAd;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IvaAdApi {

    @GET("/cms/v1.0/ad/iva")
    Observable<RspIVAAd> getIvaAdConfig(@QueryMap Map<String, Object> params);
}
