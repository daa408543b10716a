/*
 * Retrofit GET that searches content, sending every query-map entry as a URL parameter.
 */
package unnamed;

import com.selnofen.service.response.RspSearchResult;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface SearchApi {

    @GET("/cms/v1.0/content/search")
    Observable<RspSearchResult> searchContent(@QueryMap Map<String, Object> params);
}
