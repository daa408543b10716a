package unnamed;

import com.selnofen.data.bean.OrderStatusBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public interface OrderStatusApi {

    /**
     * Needs the Authorization token; every query parameter comes from the caller's map.
     */
    @GET("/ims/v1.0/user/order/status")
    ApiCall<OrderStatusBean> getOrderStatus(@Header("Authorization") String token, @QueryMap Map<String, Object> params);
}
