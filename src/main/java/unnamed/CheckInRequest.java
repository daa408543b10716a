package unnamed;

import com.selnofen.service.response.RspCheckIn;

import java.util.Map;

public final class CheckInRequest {

    private final BaseFragment mFragment;

    public CheckInRequest(BaseFragment fragment) {
        super();
        // A null fragment fails here rather than later when the call is built.
        Intrinsics.checkParameterIsNotNull(fragment, "mFragment");
        this.mFragment = fragment;
    }

    /**
     * Returns the ApiCall to check in
     * @return The ApiCall to check in
     */
    public final ApiCall<RspCheckIn> requestCheckIn() {

        // Post parameters come flattened from a fresh RequestParams.
        final Map<String, Object> postParams = new RequestParams().toFlatMap();

        // Runs on the io scheduler, delivers on the main thread and stops at the fragment's
        // DESTROY event, so results don't reach a destroyed fragment.
        return ApiClient2.getRetrofit()
                .create(UserApi.class)
                .checkIn(ApiClient2.getSessionId(), postParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mFragment.bindUntilEvent(FragmentEvent.DESTROY));
    }
}
