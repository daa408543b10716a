/*
 * Decides the splash ad once the user fetch started by UserManager.showSplashAd ends. It calls
 * showAd(false) only when inGold, which fromRspUser fills from vip_status, equals VipActivity's
 * bind request code. Any other value, or a failed fetch, gives showAd(true).
 */
package unnamed;

import com.selnofen.mine.vip.VipActivity;

public final class SplashAdCallback implements DbOperationCallback<UserInfo2> {

    final SplashAdView.ShowAdCallback splashShowAd;

    SplashAdCallback(SplashAdView.ShowAdCallback showAdCallback) {
        this.splashShowAd = showAdCallback;
    }

    @Override
    public void onSuccess(UserInfo2 user, DbOperationEvent bizResult) {
        if (user.getInGold() == VipActivity.Constants.getRequestCodeBind()) {
            splashShowAd.showAd(false);
        } else {
            splashShowAd.showAd(true);
        }
    }

    @Override
    public void onFailure(String errorMsg, DbOperationEvent bizResult) {
        splashShowAd.showAd(true);
    }
}
