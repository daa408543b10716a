/*
 * Retrofit service for devices: one GET lists bound devices from a query map, and five POST calls
 * send a caller-built OkHttp RequestBody to bind, unbind, connect, unconnect or rename a device.
 */
package unnamed;

import com.selnofen.controller.client.response.RspBoundDevice;
import com.selnofen.controller.client.response.RspDevice;
import com.selnofen.controller.client.response.RspErrCode;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface DeviceApi {


  @GET("/ims/v1.0/app/device/boundevice")
  Observable<RspBoundDevice> getBoundDevice(@QueryMap Map<String, Object> params);

  @POST("/ims/v1.0/app/device/bind")
  Observable<RspDevice> bindDevice(@Body RequestBody body);

  /**
   * Unbind and unconnect return only an error-code response, while bind, connect and rename return
   * the device.
   */
  @POST("/ims/v1.0/app/device/unbind")
  Observable<RspErrCode> unbindDevice(@Body RequestBody requestParams);

  @POST("/ims/v1.0/app/device/connect")
  Observable<RspDevice> connectDevice(@Body RequestBody params);

  @POST("/ims/v1.0/app/device/unconnect")
  Observable<RspErrCode> unconnectDevice(@Body RequestBody params);

  @POST("/ims/v1.0/screen/device/rename")
  Observable<RspDevice> renameDevice(@Body RequestBody params);

}
