package unnamed;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Calls to full URLs that answer in plain text: tracking links, ad requests, the outside-IP
 * lookup.
 */
public class ApiClient {

    public static Retrofit getRetrofit() {
        return ApiClient2.getRetrofit();
    }

    public interface IpApiService {

        @GET
        Observable<String> fetchIpInfo(@Url String url);

        @GET
        Observable<String> requestUrl(@Url String url);

        @POST
        Observable<String> getAd(@Url String url, @Body RequestBody body);
    }
}
