/*
 * Retrofit GET listing packages, which authenticates with a Cookie header string instead of the
 * Authorization header the order APIs use.
 */
package unnamed;

import com.selnofen.data.bean.VipPackageListBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface VipPackageApi {

    @GET("/ims/v1.0/package/list")
    Observable<VipPackageListBean> getPackageList(@Header("Cookie") String cookie, @QueryMap Map<String, Object> params);
}
