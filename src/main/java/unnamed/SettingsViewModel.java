/*
 * Supplies the settings page with a top bar, an update-available flag and a version label. The
 * constructor fills the flag and the label, the title is set only when initTitle is called, and
 * openAbout opens the about screen and records a tracking event.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selnofen.mine.setting.AboutActivity;

import valtalio.mobile.R;

import java.util.Map;

/**
 * 设置页ViewModel
 */
public final class SettingsViewModel {
    private Activity activity;
    private final PageViewModel topBar;
    private ObservableBoolean updateAvailable;
    private ObservableField<String> versionText;

    //==================================================================//

    public SettingsViewModel(Activity mActivity) {
        this.activity = mActivity;
        this.topBar = new PageViewModel(this.activity);
        this.updateAvailable = new ObservableBoolean(false);
        this.versionText = new ObservableField<>(ResourceUtil.getStringById(R.string.checkUpdate));
        // The flag comes from DeviceUtils.isDebuggable, not from any version comparison.
        this.updateAvailable.set(DeviceUtils.isDebuggable(this.activity));

        String v = NetworkUtil.getAppVersion(this.activity);
        // The version is appended in parentheses to the check-update label; example: label L and
        // version 2.3 give L(2.3).
        this.versionText.set(this.versionText.get() + "(" + v + ")");
    }

    //==================================================================//

    public final PageViewModel getTopBar() {
        return this.topBar;
    }

    public final ObservableBoolean getUpdateAvailable() {
        return this.updateAvailable;
    }

    public final ObservableField<String> getVersionText() {
        return this.versionText;
    }

    //==================================================================//

    public final void initTitle() {
        topBar.setTitle(ResourceUtil.getStringById(R.string.settings));
    }

    public final void openAbout() {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);

        // The event is tracked with a null parameter map.
        EventTracker.trackEvent(activity, "con_about", (Map) null);
    }
}
