/*
 * Holds the bindable visibility state for a VIP package screen: loading, success and error flags,
 * plus a loading drawable. A repository must be injected with setVipModel before loadData or
 * reloadVip, or those calls fail on a null field. They raise the loading flag and start repository
 * requests, and showContent later switches the screen to success or error.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;

import valtalio.mobile.R;

public final class VipLoadingViewModel {
    private ObservableBoolean errorVisible = new ObservableBoolean(false);
    private ObservableBoolean successVisible = new ObservableBoolean(false);
    private ObservableBoolean loadingVisible = new ObservableBoolean(true);
    private ObservableInt loadingRes = new ObservableInt(R.drawable.loading_progress);
    private VipRepository vipModel;

    public final ObservableBoolean getLoadingVisible() {
        return loadingVisible;
    }

    public final ObservableBoolean getErrorVisible() {
        return errorVisible;
    }

    public final ObservableBoolean getSuccessVisible() {
        return successVisible;
    }

    public final ObservableInt getLoadingRes() {
        return loadingRes;
    }

    public final void setVipModel(VipRepository vipModel) {
        this.vipModel = vipModel;
    }

    /**
     * Each branch sets all three flags and always clears loading, so only one of success or error
     * ends up visible.
     */
    public final void showContent(boolean show) {
        if (show) {
            successVisible.set(true);
            loadingVisible.set(false);
            errorVisible.set(false);
        } else {
            successVisible.set(false);
            loadingVisible.set(false);
            errorVisible.set(true);
        }
    }

    public final void loadData() {
        // Only the loading flag changes here. Success and error keep their earlier values until
        // showContent runs again.
        loadingVisible.set(true);
        vipModel.loadPackages();
        // Packages load for every user, but the VIP package fetch runs only for a logged-in user.
        if (UserManager.INSTANCE.isLoggedIn()) {
            vipModel.fetchVipPackages();
        }
    }

    public final void reloadVip() {
        loadingVisible.set(true);
        vipModel.fetchVipPackages();
    }
}
