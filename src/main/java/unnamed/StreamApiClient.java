package unnamed;

import retrofit2.Retrofit;

/**
 * The device and command calls of projection. They go to the same server as every other call.
 */
public class StreamApiClient {

    public static Retrofit getRetrofit() {
        return ApiClient2.getRetrofit();
    }
}
