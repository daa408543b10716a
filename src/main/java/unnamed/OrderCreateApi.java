/*
 * Both methods POST to the same order-create path with an Authorization header and differ only in
 * the declared response type, so the caller must pick the method whose type fits the server's
 * reply for that body.
 */
package unnamed;

import com.selnofen.data.bean.AliOrderBean;
import com.selnofen.data.bean.WxOrderBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface OrderCreateApi {

    @POST("/ims/v1.0/user/order/create")
    Observable<WxOrderBean> createWxOrder(@Header("Authorization") String token, @Body RequestBody requestBody);

    @POST("/ims/v1.0/user/order/create")
    Observable<AliOrderBean> createAliOrder(@Header("Authorization") String token, @Body RequestBody requestBody);
}
