/*
 * Retrofit POST that reports playback, sending its parameters as query pairs and answering as an
 * Observable.
 */
package unnamed;

import com.selnofen.service.response.RspAnalytics;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PlayReportApi {

    @POST("/cms/v1.0/play/report")
    Observable<RspAnalytics> reportPlay(@QueryMap Map<String, Object> params);
}
