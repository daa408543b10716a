/*
 * Loads VIP package lists over Retrofit and refreshes the stored user, reporting both through
 * EventBus. loadPackages is bound to the activity's destroy event. It posts the package data on
 * success and the throwable on failure. fetchVipPackages asks LoginModel for user info, stores it
 * in UserManager and posts the mine refresh tag. On failure it posts the hide-progress action.
 */
package unnamed;

import com.selnofen.data.bean.VipPackageListBean;
import com.selnofen.mine.vip.VipActivity;
import com.selnofen.service.response.ResponseListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class VipRepository {
    private final RxActivity activity;
    private LoginModel packageLoader;

    public VipRepository(RxActivity activity) {
        this.activity = activity;
        packageLoader = new LoginModel(activity);
    }

    public void loadPackages() {
        RequestParams requestParams = new RequestParams();
        ApiClient2.getRetrofit()
                .create(VipPackageApi.class)
                .getPackageList(ApiClient2.getSessionCookie(), requestParams.toFlatMap())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vipPackageListBean -> onPackagesLoaded(vipPackageListBean), throwable -> onPackagesError(throwable));
    }

    private static void onPackagesLoaded(VipPackageListBean vipPackageList) throws Exception {
        // A null response or null data posts neither the success nor the error event, so
        // subscribers waiting on either get nothing.
        if (vipPackageList == null || vipPackageList.getData() == null) {
            return;
        }
        EventBus.getDefault().post(new EventMessage<>("get_vip_package_success", vipPackageList.getData()));
    }

    private static void onPackagesError(Throwable volleyError) throws Exception {
        LogUtil2.info("VipRepository", "volleyError" + volleyError.getMessage());
        // The throwable itself travels as the event payload.
        EventBus.getDefault().post(new EventMessage<>("get_vip_package_error", volleyError));
    }

    public void fetchVipPackages() {
        packageLoader.fetchUserInfo(new ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // The result is cast to UserInfo2; any other type throws here.
                onUserLoaded((UserInfo2) o);
            }

            public void onUserLoaded(UserInfo2 userInfo) {
                UserManager.INSTANCE.setUser(userInfo);
                EventBus.getDefault().post(new EventMessage<>(MineFragment.Companion.getRefreshTag()));
            }

            @Override
            public void onFail(Throwable volleyError) {
                EventBus.getDefault().post(new EventMessage<>(VipActivity.Constants.getHideProgressAction()));
            }
        });
    }

}
