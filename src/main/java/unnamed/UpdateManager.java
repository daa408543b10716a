/*
 * Turns a server upgrade config into one of four outcomes: nothing, a "no new version" toast, an
 * update dialog, or a background APK download. check stores the calling activity and whether the
 * user asked for the check, then processUpgrade chooses the outcome. Both fields are read later,
 * including from the dialog's button listeners. So each check must come before those listeners
 * run.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.io.File;

public class UpdateManager {
    private static UpdateManager instance;

    private DownloadTask2 updater;

    private Activity activity;
    private boolean manualCheck = false;

    /**
     * Creates the shared instance lazily on first call. Later calls return the same object, so
     * activity and manualCheck carry over between checks.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * A null bean counts as "no update" and only shows a toast when manual is true.
     */
    public void check(Activity activity, boolean manual, RspConfig.DataBean.UpgradeBean updateBean) {
        this.activity = activity;
        this.manualCheck = manual;

        if (updater != null) {
            updater.cancel();
        }

        RspConfig.DataBean.UpgradeBean mConfig = updateBean;
        onConfigReceived(mConfig);
    }

    private void onConfigReceived(RspConfig.DataBean.UpgradeBean mConfig) {
        if (mConfig == null) {
            if (manualCheck) {
                Toast.makeText(activity, R.string.noNewVersion, Toast.LENGTH_LONG).show();
            }
            return;
        }
        processUpgrade(mConfig);
    }

    private void processUpgrade(RspConfig.DataBean.UpgradeBean upgradeBean) {
        if (upgradeBean == null) {
            return;
        }
        // A missing upgrade URL or a cleared show flag means there is no update to offer. Only a
        // user-requested check reports this with a toast.
        if (TextUtils.isEmpty(upgradeBean.getUpgrade_url()) || !upgradeBean.isShow_upgrade()) {
            if (manualCheck) { // only display version toast when needed
                Toast.makeText(activity, R.string.noNewVersion, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        String version = upgradeBean.getTarget_version();
        // Quiet skip. For example, an update that is not forced, found by an automatic check,
        // whose stored version equals the target "2.0", returns silently. Cancelling the dialog
        // stores that target, so automatic checks stay quiet until the target changes or the
        // update becomes forced.
        if (!upgradeBean.isForce_upgrade() && !manualCheck && TextUtils.equals(PreferenceUtils.getUpgradeVersion(), version)) {//只有在前一个版本对应的更新版本没有强制更新 且不是手动更新才会判断，否则都会走弹框逻辑
            return;
        }

        // The upgrade URL is passed as both the url and the name.
        boolean apkExists = startDownload(upgradeBean.getUpgrade_url(), upgradeBean.getUpgrade_url());
        // The dialog appears when a package is already present, offering install, or when the user
        // asked. An automatic check with no package starts the download without asking.
        if (apkExists || manualCheck) {
            buildUpdateDialog(upgradeBean, apkExists).show();
        } else {
            startAppDownload(upgradeBean.getUpgrade_url(), upgradeBean.getUpgrade_url());
        }
    }

    private boolean startDownload(String url, String name) {
        return DownloadManager.getInstance().apkExists(url, name, getPackageDir());
    }

    private void startAppDownload(String url, String name) {
        // The download starts only when the network is connected, unless the user asked, in which
        // case it proceeds regardless.
        if (DeviceUtils.isNetworkConnected(activity) || manualCheck) {
            // delete existing package first
            deleteApk(getApkPath());

            ((SelnoFenTvApplication) activity.getApplicationContext()).downloadApk(url, name, manualCheck);

            EventTracker.onEvent(activity, "updateapp", null);
        }
    }

    private Dialog buildUpdateDialog(RspConfig.DataBean.UpgradeBean bean, final boolean existPackage) {
        View mRootView = LayoutInflater.from(activity).inflate(R.layout.dialog_zy_update, null);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(mRootView);
        // Back and outside taps cannot close the dialog, so only the two buttons decide what
        // happens next.
        dialog.setCancelable(false);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        TextView msgContent = (TextView) mRootView.findViewById(R.id.message);
        Button okButton = (Button) mRootView.findViewById(R.id.ok);
        Button cancelButton = (Button) mRootView.findViewById(R.id.cancel);
        title.setText("软件更新提示");
        okButton.setText(activity.getString(R.string.updateAtOnce));
        cancelButton.setText(activity.getString(bean.isForce_upgrade() ? R.string.exit : R.string.updateLater));
        msgContent.setText(bean.getUpgrade_tip());
        okButton.setOnClickListener(v -> {
            dialog.dismiss();
            // OK installs the existing package from the relative package dir, or starts a fresh
            // download when none was found.
            if (existPackage) {
                DownloadManager.getInstance().installApk(bean.getUpgrade_url(), getPackageDir());
            } else {
                startAppDownload(bean.getUpgrade_url(), bean.getUpgrade_url());
            }
            MobclickAgent.onEvent(activity, "cool_tv_mobile_install_update_apk");
        });

        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            // For a forced update, cancelling closes the activity. The target version is still
            // stored afterwards.
            if (bean.isForce_upgrade()) {
                activity.finish();
            }
            PreferenceUtils.setUpgradeVersion(bean.getTarget_version());
            EventTracker.onEvent(activity, "cancelupdateapp", null);
        });
        return dialog;
    }

    private void deleteApk(String path) {
        CacheFileUtils.deleteChildren(new File(path));
    }

    private String getApkPath() {
        // Absolute form of the package folder: files dir + "/" + package name +
        // "/valtalio/mobile/packages". getPackageDir alone is relative.
        return activity.getFilesDir().getAbsolutePath() + "/" + getPackageDir();
    }

    /**
     * Relative path: package name plus a fixed suffix. DownloadManager receives this form, while
     * deleteApk uses the absolute form from getApkPath.
     */
    private String getPackageDir() {
        return activity.getPackageName() + "/valtalio/mobile/packages";
    }

}
