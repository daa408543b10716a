/*
 * Binds a phone number to the current account by reusing the LoginPresenter flow. The login click
 * checks the phone and code inputs, posts a bind request, then fetches fresh user info through
 * BindPhoneFunction. The fetched user is saved before the result moves to the main thread, where
 * success or failure is reported with bind-specific toasts.
 */
package unnamed;

import android.text.TextUtils;

import com.selnofen.service.response.RspUser;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class BindPhoneViewModel extends LoginPresenter{

    public BindPhoneViewModel(RxActivity activity) {
        super(activity);

    }

    @Override
    public void onLoginClick() {
        loginByPhoneCode();
    }

    /**
     * An empty phone or code shows a toast and sends nothing. The phone goes out as open_id and
     * the code as access_token, with provider 1 and a fixed +86 country code.
     */
    private void loginByPhoneCode() {
        if (TextUtils.isEmpty((CharSequence) getPhoneInput().get())) {
            showToast("手机号不能为空，请输入");
            return;
        }

        if (TextUtils.isEmpty((CharSequence) getCodeInput().get())) {
            showToast("请输入正确的验证码。");
            return;
        }

        RequestParams params = new RequestParams();
        params.putInt("provider", 1);
        params.putString("country_code", "+86");
        params.putString("open_id", (String)this.getPhoneInput().get());
        params.putString("access_token", (String)this.getCodeInput().get());
        // The order of steps matters. doOnNext sits before observeOn, so saveUser runs on the
        // subscribing scheduler rather than the main thread. bindUntilEvent ends the subscription
        // when the activity is destroyed, so neither result callback runs after that.
        ApiClient2.getRetrofit().create(UserApi.class)
                .bindUser(UserManager.INSTANCE.getUserToken(), params.toRequestBody())
                .flatMap(BindPhoneFunction.INSTANCE)
                .doOnNext(new Consumer() {
                    public void accept(Object value) {
                        this.onUserLoaded((RspUser)value);
                    }

                    public final void onUserLoaded(RspUser data) {
                        saveUser(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer() {
                    public void accept(Object value) {
                        onLoginResult((RspUser)value);
                    }

                    public final void onLoginResult(RspUser response) {
                        onLoginSuccess(UserInfo2.factory.fromRspUser(response));
                    }
                }, new Consumer() {
                    public void accept(Object value) {
                        this.onError((Throwable)value);
                    }

                    // Any error shows the failure toast, including a non-zero err_code that
                    // BindPhoneFunction turned into an error.
                    public final void onError(Throwable throwable) {
                        showLoginFail();
                    }
                });

    }

    /**
     * Stores the user only when err_code is 0 and data is non-null. Otherwise the stored user is
     * left unchanged.
     */
    private void saveUser(RspUser response) {
       if(response.getErr_code() == 0 && response.getData() != null){
           UserManager.INSTANCE.setUser(UserInfo2.factory.fromRspUser(response));
       }
    }

    @Override
    protected void showLoginSuccess() {
        showToast("绑定成功");
    }

    @Override
    protected void showLoginFail() {
        showToast("绑定失败");
    }

}
