/*
 * Retrofit GET that queries an order's status, sending the token as the Authorization header and
 * the other arguments as query parameters.
 */
package unnamed;

import com.selnofen.data.bean.OrderStatusBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface OrderStatusApi {

    @GET("/ims/v1.0/user/order/status")
    Observable<OrderStatusBean> getOrderStatus(@Header("Authorization") String token, @QueryMap Map<String, Object> params);
}
