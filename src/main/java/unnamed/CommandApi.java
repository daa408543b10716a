/*
 * Retrofit declarations for exchanging app commands. Send and retrieve post a request body the
 * caller builds, while the last command is fetched with a query map. Each returns an Observable
 * that the caller must subscribe to.
 */
package unnamed;

import com.selnofen.controller.client.response.RspCommand;
import com.selnofen.controller.client.response.RspPullCommand;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CommandApi {

    @POST("/ims/v1.0/app/command/send")
    Observable<RspCommand> sendCommand(@Body RequestBody body);

    @POST("/ims/v1.0/app/command/retrieve")
    Observable<RspPullCommand> retrieveCommand(@Body RequestBody body);

    @GET("/ims/v1.0/app/command/last")
    Observable<RspPullCommand> getLastCommand(@QueryMap Map<String, Object> params);
}
