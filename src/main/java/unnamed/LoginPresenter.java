/*
 * Drives a login screen through data-bound observable fields: login by phone and SMS code, and QQ,
 * Sina Weibo and WeChat login started from the third-party bar. For phone login, a Retrofit call
 * sends the code, the resend text counts down, and then LoginModel is called with provider 1.
 * Third-party buttons hand off to ThirdPartyLoginHelper, and thirdPartyLogin sends a provider's
 * open id and token to LoginModel. Logins that succeed on either path end in onLoginSuccess,
 * unless a third-party user still needs a phone bound. Failures go to toasts and, through
 * reportLoginFailure, to analytics.
 */
package unnamed;

import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selnofen.login.PhoneBindActivity;
import com.selnofen.service.response.ResponseListener;
import com.selnofen.service.response.RspUser;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter {
    /**
     * Event keys for EventBus; they stay private and are read through the keys instance at the
     * bottom of the class.
     */
    private static final String sinaLoginSuccessEvent = "on_shouquan_sresponse_login";
    private static final String sinaLoginErrorEvent = "on_shouquan_eresponse_login";
    private static final String loginSuccessEvent = "on_login_sresponse";
    private static final String phoneLoginSuccessEvent = "on_phone_login_sresponse";

    private final RxActivity activity;

    /**
     * Provider code of the last third-party button pressed: 2 WeChat, 3 QQ, 4 Sina; phone login
     * uses 1 but never stores it here.
     */
    private int providerType;

    /**
     * Bound UI flags: loadingState spans a login request, verifyCodeSent is true from a successful
     * code send until the countdown completes, and submitting is set when a code send starts.
     */
    private ObservableBoolean loadingState = new ObservableBoolean(false);
    private ObservableBoolean verifyCodeSent = new ObservableBoolean(false);
    private ObservableBoolean submitting = new ObservableBoolean(false);

    private ObservableField<String> phoneInput = new ObservableField<>();
    private ObservableField<String> codeInput = new ObservableField<>();
    /**
     * Starts with a fixed resend text and is rewritten on each countdown tick.
     */
    private ObservableField<String> countdownText = new ObservableField<>("60秒后再次发送");

    private final PageViewModel progressHelper;
    private ThirdPartyBarState thirdPartyBar;
    private ThirdPartyLoginHelper thirdPartyHelper;
    private LoginModel accountApi;

    /**
     * Both are created lazily on first use, so getSinaApi returns null until a third-party login
     * has been started.
     */
    private SinaShareManager sinaApi;
    private WxShareHelper wxApi;

    /**
     * Opaque value set by the caller and forwarded unchanged in the refresh event after a
     * successful login.
     */
    private int loginSource;

    /**
     * All helpers share the one activity, which also scopes the Rx subscription and receives the
     * login result.
     */
    public LoginPresenter(RxActivity mActivity) {
        this.activity = mActivity;
        progressHelper = new PageViewModel(activity);
        thirdPartyBar = new ThirdPartyBarState();
        thirdPartyHelper = new ThirdPartyLoginHelper(mActivity);
        accountApi = new LoginModel(mActivity);
    }

    protected final RxActivity getActivity() {
        return this.activity;
    }

    public final ObservableBoolean getLoadingState() {
        return loadingState;
    }

    public final ObservableBoolean getVerifyCodeSent() {
        return verifyCodeSent;
    }

    public final ObservableBoolean getSubmitting() {
        return submitting;
    }

    public final ObservableField<String> getPhoneInput() {
        return phoneInput;
    }

    public final ObservableField<String> getCodeInput() {
        return codeInput;
    }

    public final ObservableField<String> getCountdownText() {
        return countdownText;
    }

    public final PageViewModel getProgressHelper() {
        return progressHelper;
    }

    public final ThirdPartyBarState getThirdPartyBar() {
        return thirdPartyBar;
    }

    public final SinaShareManager getSinaApi() {
        return sinaApi;
    }

    /**
     * Must run before the bar's buttons are used, since the bar holds no listener until then. Each
     * branch records the provider code, starts its login and logs a click event; the WeChat
     * tracking call runs even when the client is missing.
     */
    public final void bindThirdPartyClicks() {
        thirdPartyBar.setClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                switch (v.getId()) {
                    case R.id.qq_login:
                        providerType = 3;
                        showThirdPartyLogin(providerType);
                        EventTracker.track(getActivity(), "LoginActivity.tengxunlogin", null);
                        break;

                    case R.id.sina_login:
                        providerType = 4;
                        showThirdPartyLogin(providerType);
                        EventTracker.track(getActivity(), "LoginActivity.sinalogin", null);
                        break;

                    case R.id.wx_login:
                        providerType = 2;
                        // Only a WeChat helper that exists and reports the client missing blocks
                        // login; a null helper still goes on to showThirdPartyLogin.
                        if (wxApi == null) {
                            wxApi = WxShareHelper.getInstance(getActivity());
                        }

                        WxShareHelper wxApi = LoginPresenter.this.wxApi;
                        if (!(wxApi != null)
                                || wxApi.isInstalled()) {
                            showThirdPartyLogin(providerType);
                        } else {
                            showToast("亲~，您没装微信客户端哦，快去下载再登录吧！");
                        }

                        EventTracker.track(getActivity(), "LoginActivity.weixinlogin", null);
                        break;
                }
            }


        });
    }

    /**
     * The Sina manager is fetched for every provider because loginWithProvider takes it as an
     * argument, and the same Sina-named success key is the reply event for QQ, Sina and WeChat
     * alike.
     */
    private final void showThirdPartyLogin(int type) {
        if (sinaApi == null) {
            sinaApi = SinaShareManager.getInstance(activity);
        }
        thirdPartyHelper.loginWithProvider(type, activity, sinaApi, keys.getSinaLoginSuccessEvent());
    }

    public final void setLoading(boolean fl) {
        loadingState.set(fl);
    }


    public void onLoginClick() {
        MobclickAgent.onEvent(activity, "cool_tv_mobile_login");
        loginByPhoneCode();
    }


    /**
     * Phone is checked before code, so with both empty only the phone toast shows.
     */
    private final void loginByPhoneCode() {
        if (TextUtils.isEmpty(phoneInput.get())) {
            showToast("手机号不能为空，请输入");
        } else if (TextUtils.isEmpty(codeInput.get())) {
            showToast("请输入正确的验证码。");
        } else {
            loadingState.set(true);
            String phone = phoneInput.get();
            if (phone == null) {
                phone = "";
            }
            String code = codeInput.get();
            if (code == null) {
                code = "";
            }

            // Provider 1 marks a phone login; the phone and code travel in the same slots that
            // third-party login uses for open id and token.
            accountApi.loginWithThirdParty(1, phone, code, new ResponseListener() {
                @Override
                public void onSuccess(Object data) {
                    handleSuccess((UserInfo2) data);
                }

                
                public void handleSuccess(UserInfo2 item) {
                    // Posted before onLoginSuccess, so listeners get the user whatever its error
                    // code.
                    EventBus.getDefault().post(new EventMessage(keys.getPhoneLoginSuccessEvent(), item));
                    onLoginSuccess(item);
                }

                @Override
                public void onFail(Throwable t) {
                    // Clears the spinner and reports with provider 1 and the exception only.
                    getLoadingState().set(false);
                    reportLoginFailure(1, null, t);
                    Toast.makeText(LoginPresenter.this.getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public final void onSendCodeClick() {
        String mobile = phoneInput.get();
        if (mobile != null && mobile.length() > 0) {
            submitting.set(true);
            sendVerifyCode(mobile);
        } else {
            showToast("手机号不能为空，请输入");
        }
    }

    public final void sendVerifyCode(String mobile) {
        RequestParams requestParams = new RequestParams();
        requestParams.putString("mobile", mobile);
        requestParams.putString("country_code", "+86");
        // The request runs on the io scheduler, its result is delivered on the main thread, and
        // the subscription is disposed when the activity is destroyed, so neither handler runs
        // after that.
        ApiClient2.getRetrofit().create(UserApi.class).sendSmsCode(requestParams.toRequestBody()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer() {
            @Override
            public void accept(Object it) {
                handleCodeResponse((RspUser) it);
            }

            
            public final void handleCodeResponse(RspUser result) {
                // Only err_code 0 counts as sent; it starts the countdown and sets verifyCodeSent.
                // Any other code, like a network error, just shows the failure toast.
                if (result.getErr_code() == 0) {
                    runCountdown();
                    verifyCodeSent.set(true);
                    showToast("验证码已经发送到您的手机上，请注意查收。");
                    return;
                }

                showToast("手机验证码获取失败");
            }
        }, new Consumer() {
            @Override
            public void accept(Object it) {
                handleCodeError((Throwable) it);
            }

            
            public final void handleCodeError(Throwable error) {
                showToast("手机验证码获取失败");
            }
        });
    }

    // Updates the resend text once a second until the 60 seconds are over
    private final void runCountdown() {
        new CountdownTimer(0, 61, 0, 1000, new CountdownTimer.TickListener() {
            @Override
            public void onTick(Long tick) {
                updateCountdownText(tick);
            }

            
            public void updateCountdownText(long tick) {
                ObservableField<String> observableValue = getCountdownText();
                String stringById = ResourceUtil.getStringById(R.string.phone_verification);
                // Remaining seconds are 60 minus the tick, e.g. tick 15 gives "45", which is
                // formatted into the phone_verification string.
                Object[] objArr = {"" + (60 - tick)};
                String format = String.format(stringById, Arrays.copyOf(objArr, objArr.length));
                observableValue.set(format);
            }

            @Override
            public void onComplete() {
                // Resets the flag that a successful send set.
                verifyCodeSent.set(false);
            }
        }).bindLifecycle(activity);
    }

    /**
     * Shared end of phone and third-party login. The spinner is cleared first in every case,
     * including a null user, which falls through to the generic failure toast.
     */
    public final void onLoginSuccess(UserInfo2 user) {
        loadingState.set(false);
        if (user != null) {
            // An error code of 0 completes the login. Any other value shows the error message if
            // there is one, otherwise the generic failure toast.
            if (user.getErrorCode() == 0) {
                UserManager.INSTANCE.onLogin(user, null);
                activity.setResult(1);
                // finish() only schedules the close, so the toast, input clearing, scan stop and
                // refresh post below still run.
                activity.finish();
                showLoginSuccess();
                phoneInput.set(null);
                codeInput.set(null);
                ProjectionController.getInstance().stopLocalScan();
                // Carries loginSource and the user under the MineFragment refresh tag.
                EventBus.getDefault().post(new EventMessage(MineFragment.Companion.getRefreshTag(), loginSource, user));
                return;
            }

            if (!TextUtils.isEmpty(user.getErrorMessage())) {
                String errorMessage = user.getErrorMessage();
                showToast(errorMessage != null ? errorMessage : "");
                return;
            }
        }

        showLoginFail();
    }

    protected final void showToastRes(int resId) {
        ToastUtils.showToastRes(resId);
    }

    protected final void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * Overridable hooks for the success and generic failure toasts.
     */
    protected void showLoginSuccess() {
        showToastRes(R.string.login_success);
    }

    protected void showLoginFail() {
        showToastRes(R.string.login_fail);
    }

    public final void setLoginSource(int res) {
        loginSource = res;
    }

    /**
     * Sends a provider's open id and access token to LoginModel. A user with an empty country is
     * sent to PhoneBindActivity with request code 100 and nothing else happens here: no event, no
     * tracking, and loadingState is left as it is.
     */
    public final void thirdPartyLogin(final int providerType, String openid, String accesstoken) {
        accountApi.loginWithThirdParty(providerType, openid, accesstoken, new ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((UserInfo2)data);
            }
            

            
            public void handleSuccess(UserInfo2 user) {
                if (TextUtils.isEmpty(user.getCountry())) {
                    Intent intent = new Intent(activity, PhoneBindActivity.class);
                    intent.putExtra("title", "手机绑定");
                    activity.startActivityForResult(intent, 100);
                    return;
                }

                EventBus.getDefault().post(new EventMessage(keys.getLoginSuccessEvent(), user));
                HashMap<String, String> m = new HashMap<>();
                m.put("uid", String.valueOf(UserManager.INSTANCE.getId()));
                m.put("tel", UserManager.INSTANCE.getCountry());
                EventTracker.track(getActivity(), "fun_login", m);
                onLoginSuccess(user);
                // Reports the server's message, if there is one
                reportLoginFailure(providerType, user.getErrorMessage(), null);
            }

            @Override
            public void onFail(Throwable t) {
                // Unlike phone login, failure here shows the string resource rather than a
                // literal.
                setLoading(false);
                showToastRes(R.string.login_fail);
                reportLoginFailure(providerType, null, t);
            }
        });
    }

    public final void hideThirdPartyBar() {
        thirdPartyBar.hideLoading();
    }

    /**
     * Sends an analytics event only when there is something to report: a non-empty error text or a
     * non-null exception. E.g. error "" and t null sends nothing, while a timeout exception yields
     * exception_message, provider and model. An exception whose message is null still counts,
     * since its key is added.
     */
    private final void reportLoginFailure(int providerType, String error, Throwable t) {
        HashMap hashMap = new HashMap();
        if (!TextUtils.isEmpty(error)) {
            hashMap.put("error", error);
        }

        if (t != null) {
            hashMap.put("exception_message", t.getMessage());
        }

        if (hashMap.size() > 0) {
            hashMap.put("provider", String.valueOf(providerType));
            hashMap.put("model", Build.MODEL);
            MobclickAgent.onEvent(activity, "cool_tv_mobile_third_login_fail", hashMap);
        }
    }

    /**
     * The private constructor leaves the static keys field as the only instance, giving other
     * classes read access to the private event names.
     */
    public static final class LoginEventKeys {
        private LoginEventKeys() {
        }

        public final String getSinaLoginSuccessEvent() {
            return sinaLoginSuccessEvent;
        }


        public final String getSinaLoginErrorEvent() {
            return sinaLoginErrorEvent;
        }

        public final String getLoginSuccessEvent() {
            return loginSuccessEvent;
        }

        public final String getPhoneLoginSuccessEvent() {
            return phoneLoginSuccessEvent;
        }
    }

    public static final LoginEventKeys keys = new LoginEventKeys();


}
