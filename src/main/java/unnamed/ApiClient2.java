package unnamed;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit through which the app reaches its server, and the session that
 * authorised calls send. Retrofit is built against ServerConfig's current server and built again
 * only when that server changes.
 */
public class ApiClient2 {

    private static Retrofit retrofit;
    private static String baseUrl;

    public static synchronized Retrofit getRetrofit() {
        String address = ServerConfig.getCurrentServer().getAddress();
        if (retrofit == null || !address.equals(baseUrl)) {
            // Plain-text answers (ApiClient.IpApiService) are read as String, everything else
            // as JSON.
            retrofit = new Retrofit.Builder()
                    .baseUrl(address)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            baseUrl = address;
        }
        return retrofit;
    }

    /**
     * The signed-in user's token, sent as the Authorization header; "" when nobody is signed in.
     */
    public static String getSessionId() {
        return PreferenceUtils.getUserToken();
    }

    /**
     * The same session as a Cookie header, for the calls that take it there.
     */
    public static String getSessionCookie() {
        return "session_id=" + getSessionId();
    }
}
