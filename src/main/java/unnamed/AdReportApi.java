/*
 * Retrofit declaration of the ad-report call: a POST whose parameters all travel in the query
 * string.
 */
package unnamed;

import com.selnofen.service.response.RspAdReport;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface AdReportApi {

    @POST("/cms/v1.0/ad/report")
    Observable<RspAdReport> reportAd(@QueryMap Map<String, Object> params);
}
