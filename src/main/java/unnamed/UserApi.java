/*
 * Retrofit service for user accounts that returns RxJava Observables. Calls tied to a logged-in
 * user take the token as the Authorization header, while login and sendSmsCode send only a body
 * and no header.
 */
package unnamed;

import com.selnofen.service.response.RspCheckIn;
import com.selnofen.service.response.RspTraffic;
import com.selnofen.service.response.RspUpload;
import com.selnofen.service.response.RspUser;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface UserApi {

    @GET("/ims/v1.0/user/info")
    Observable<RspUser> getUserInfo(@Header("Authorization") String token, @QueryMap Map<String, Object> params);

    /**
     * Multipart upload: the query map goes into the URL and the file travels as a single
     * MultipartBody.Part built by the caller.
     */
    @Multipart
    @POST("/ims/v1.0/upload")
    Observable<RspUpload> uploadFile(@Header("Authorization") String token, @QueryMap Map<String, Object> params, @Part MultipartBody.Part body);

    @POST("/ims/v1.0/user/update")
    Observable<RspUser> updateUser(@Header("Authorization") String token, @Body RequestBody requestBody);

    @POST("/ims/v1.0/user/smscode")
    Observable<RspUser> sendSmsCode(@Body RequestBody requestBody);

    @GET("/ims/v1.0/user/traffic")
    Observable<RspTraffic> getTraffic(@Header("Authorization") String token, @QueryMap Map<String, Object> params);

    @POST("/ims/v1.0/user/bind")
    Observable<RspUser> bindUser(@Header("Authorization") String token, @Body RequestBody body);

    @POST("/ims/v1.0/user/login")
    Observable<RspUser> login(@Body RequestBody requestBody);

    /**
     * Logout is a POST that carries its arguments in the query map rather than in a body.
     */
    @POST("/ims/v1.0/user/logout")
    Observable<RspUser> logout(@Header("Authorization") String token, @QueryMap Map<String, Object> params);

    @POST("/ims/v1.0/user/unbind")
    Observable<RspUser> unbindUser(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Check-in likewise POSTs with query parameters only and returns its own check-in response
     * type.
     */
    @POST("/ims/v1.0/user/checkin")
    Observable<RspCheckIn> checkIn(@Header ("Authorization") String token,@QueryMap Map<String,Object> params);
}
