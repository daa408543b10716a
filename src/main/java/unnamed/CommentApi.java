/*
 * Retrofit declarations for comments. The list is read from the cms path with query parameters.
 * Creating a comment posts a body to the ims path, with the caller's token sent as the
 * Authorization header.
 */
package unnamed;

import com.selnofen.service.response.RspComments;
import com.selnofen.service.response.RspGeneral;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CommentApi {

    @GET("/cms/v1.0/comment/list")
    Observable<RspComments> getCommentList(@QueryMap Map<String, Object> params);

    @POST("/ims/v1.0/comment/create")
    Observable<RspGeneral> createComment(@Header("Authorization") String token, @Body RequestBody body);
}
