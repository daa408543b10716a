/*
 * Builds the check-in network call for a fragment. It posts the default request parameters,
 * flattened, together with the session id through the Retrofit user API. The call runs on an IO
 * thread and delivers its result on the main thread, and delivery stops once the fragment reaches
 * its destroy event.
 */
package unnamed;

import com.selnofen.service.response.RspCheckIn;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class CheckInRequest {

    private final RxFragment mFragment;

    public CheckInRequest(RxFragment fragment) {
        super();
        // A null fragment fails at construction, because every request later needs it for
        // bindUntilEvent.
        Intrinsics.checkParameterIsNotNull(fragment, "mFragment");
        this.mFragment = fragment;
    }

    /**
     * Returns the Observable to check in
     * @return The Observable to check in
     */
    public final Observable<RspCheckIn> requestCheckIn() {

        final Map<String, Object> postParams = new RequestParams().toFlatMap();

        // The Retrofit observable is cold, so nothing is sent until a caller subscribes, and each
        // subscription makes a new request.
        return ApiClient2.getRetrofit()
                .create(UserApi.class)
                .checkIn(ApiClient2.getSessionId(), postParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mFragment.bindUntilEvent(FragmentEvent.DESTROY));
    }
}
