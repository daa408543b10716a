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

/**
 * Only getBoundDevice uses a query map; every other call posts a prebuilt RequestBody.
 */
public interface DeviceApi {


  @GET("/ims/v1.0/app/device/boundevice")
  ApiCall<RspBoundDevice> getBoundDevice(@QueryMap Map<String, Object> params);

  @POST("/ims/v1.0/app/device/bind")
  ApiCall<RspDevice> bindDevice(@Body RequestBody body);

  @POST("/ims/v1.0/app/device/unbind")
  ApiCall<RspErrCode> unbindDevice(@Body RequestBody requestParams);

  @POST("/ims/v1.0/app/device/connect")
  ApiCall<RspDevice> connectDevice(@Body RequestBody params);

  @POST("/ims/v1.0/app/device/unconnect")
  ApiCall<RspErrCode> unconnectDevice(@Body RequestBody params);

  /**
   * Rename sits under /screen rather than /app, unlike the other device endpoints.
   */
  @POST("/ims/v1.0/screen/device/rename")
  ApiCall<RspDevice> renameDevice(@Body RequestBody params);

}
