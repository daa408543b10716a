/*
 * Rx flatMap step that runs after a bind-phone request. A non-zero err_code turns the response
 * into an error stream carrying err_msg. A zero code chains a fresh user-info request made with
 * the stored user token and newly created request parameters.
 */
package unnamed;

import com.selnofen.service.response.RspUser;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class BindPhoneFunction<T, R> implements Function {

    public static final BindPhoneFunction INSTANCE = new BindPhoneFunction<>();

    @Override
    public Object apply(Object value) {
        return requestBind((RspUser) value);
    }

    public final Observable<RspUser> requestBind(RspUser rspUser) {
        if (rspUser.getErr_code() != 0) {
            return Observable.error(new Throwable(rspUser.getErr_msg()));
        } else {
            UserApi service = ApiClient2.getRetrofit().create(UserApi.class);
            String userToken = UserManager.INSTANCE.getUserToken();
            RequestParams params = new RequestParams();
            return service.getUserInfo(userToken, params.toFlatMap());
        }
    }
}
