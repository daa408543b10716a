/*
 * Retrofit declarations for credits. The task list and the config need only query parameters.
 * Share and record also send the caller's token as the Authorization header. The config comes back
 * as a raw ResponseBody, which the caller must read and parse itself.
 */
package unnamed;

import com.selnofen.service.response.RspCreditRecord;
import com.selnofen.service.response.RspCreditTaskList;
import com.selnofen.service.response.RspShare;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public interface CreditApi {

    @GET("/ims/v1.0/credit/tasks")
    Observable<RspCreditTaskList> getCreditTaskList(@QueryMap Map<String, Object> params);

    @GET("/ims/v1.0/credit/share")
    Observable<RspShare> getShare(@Header("Authorization") String token, @QueryMap Map<String, Object> params);

    @GET("/ims/v1.0/credit/record")
    Observable<RspCreditRecord> getCreditRecord(@Header("Authorization") String token, @QueryMap Map<String, Object> params);

    @GET("/ims/v1.0/credit/config")
    Observable<ResponseBody> getCreditConfig(@QueryMap Map<String, Object> params);
}
