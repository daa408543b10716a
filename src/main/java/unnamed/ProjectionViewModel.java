/*
 * Drives a player screen's projection button from DeviceStatus. onProjectionClick branches on the
 * status code: 1 requires login and then starts CaptureActivity, 3 opens a device dialog, 5 opens
 * the projection dialog, and 2 and 4 do nothing. EventBus messages then move the flow along.
 * Device selection and binding go to ProjectionController, and a confirm checks remaining credit
 * before opening RemoteControlActivity. Status or media-controller changes refresh the observable
 * icon and texts in updateUi. bindPlayer must supply a target before the remote opens, and release
 * unregisters from the EventBus.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selnofen.controller.client.bean.Device;
import com.selnofen.controller.view.RemoteControlActivity;
import com.selnofen.login.PhoneLoginActivity;
import com.selnofen.play.view.TvPlayerView;
import com.selnofen.zxing.activity.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectionViewModel {

    private Activity activity;

    /**
     * VideoEntry targets are sent as channels with the selected EPG; others are sent as videos
     * with a saved seek position.
     */
    private ShowChannelInfo target;
    private TvPlayerView playerView;
    private Dialog dialog;
    /**
     * Last visibility reported by the media controller; controlVisible needs it together with a
     * connected device.
     */
    private boolean mediaControllerVisible;

    /**
     * These starting values match what updateUi sets for status 1 and hold until the first
     * refresh.
     */
    private ObservableField<Drawable> icon = new ObservableField<>(ResourceUtil.getDrawableById(R.drawable.icn_not_connect));
    private ObservableBoolean controlVisible = new ObservableBoolean(false);
    private ObservableField<String> playText = new ObservableField<>(ResourceUtil.getStringById(R.string.projection_play));
    private ObservableField<String> bindText = new ObservableField<>(ResourceUtil.getStringById(R.string.un_bound));

    public ProjectionViewModel(Activity context) {
        this.mediaControllerVisible = false;
        this.activity = context;
        EventBusUtil.register(this);
    }

    public void bindPlayer(TvPlayerView playerView, ShowChannelInfo target) {
        this.playerView = playerView;
        this.target = target;
    }

    public boolean isChannelProjection() {
        return target == null ? false : (target instanceof VideoEntry);
    }

    public void onProjectionClick() {
        // Status codes not listed fall through without any action.
        switch (DeviceStatus.getStatus()) {
            case 1:
                // Logged-out users are sent to the phone login screen instead of the scanner.
                if (requireLogin()) return;
                Intent intent = new Intent(activity, CaptureActivity.class);
                activity.startActivityForResult(intent, 999);
                break;
            case 4:
                return;
            case 3:
                showConnectDialog();
                return;
            case 2:
                return;
            case 5:
                MobclickAgent.onEvent(activity, "cool_tv_mobile_projection");
                openProjectionSettings();
                break;
        }
    }

    private boolean requireLogin() {
        if (UserManager.INSTANCE.isLoggedIn()) return false;
        PhoneLoginActivity.Companion.start(activity, 0);
        return true;
    }

    private void showConnectDialog() {
        dialog = DialogFactory.createDevicesDialog(activity, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromControl(EventMessage<Device> event) {
        if (TextUtils.isEmpty(event.tag)) return;
        switch (event.tag) {
            case "projection_confirm":
                checkAndOpenRemote();
                break;
            case "play_activity_connect_device":
                // The dialog from showConnectDialog is closed before binding; event.data supplies
                // the device id.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                ProjectionController.getInstance().bindInstallation(event.data.getId(), true);
                break;
            case "bind_device_success":
                ProjectionController.getInstance().bindInstallation(event.data.getId(), true);
                break;
            case "connect_device_success":
                openProjectionSettings();
                MobclickAgent.onEvent(activity, "cool_tv_mobile_projection");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromControl(String tag) {
        if (TextUtils.isEmpty(tag)) return;
        switch (tag) {
            case "device_status_changed":
                updateUi();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromMediaController(EventMessage<Boolean> event) {
        if (TextUtils.isEmpty(event.tag)) return;
        if (event.tag.equals("media_controller_visible_change")) {
            mediaControllerVisible = event.data.booleanValue();
            updateUi();
        }
    }

    private void openProjectionSettings() {
        DialogFactory.createProjectionConsumeDialog(activity, true, true);
    }

    /**
     * Opens the remote if either credit or year count is positive: credit 0 with year count 1
     * still opens it, and only both at or below zero show the run-out dialog.
     */
    private void checkAndOpenRemote() {
        // No projections left: ask the user to get more instead of opening the remote
        if (DeviceManager.getInstance().getCredit() <= 0 && UserManager.INSTANCE.getYearCount() <= 0) {
            DialogFactory.createScoreRunOutDialog(activity, true, true);
        } else {
            openRemoteActivity();
        }
    }

    private void openRemoteActivity() {
        // Uses request code 100, and the intent shape depends on whether target is a channel.
        activity.startActivityForResult(target instanceof VideoEntry ? buildChannelIntent() : buildPlayerIntent(), 100);
        MobclickAgent.onEvent(activity, "cool_tv_mobile_projection_success");
    }

    private Intent buildChannelIntent() {
        // The player position is multiplied by 1000, so 12 becomes 12000; without a player it is
        // 0.
        long position = playerView == null ? 0L : playerView.getCurrentPosition() * 1000L;
        Intent intent = new Intent(activity, RemoteControlActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("epg", ChannelManager.getInstance().getSelectedProgram());
        intent.putExtra("channel", target);
        return intent;
    }

    private Intent buildPlayerIntent() {
        Intent intent = new Intent(activity, RemoteControlActivity.class);
        // The seek position is looked up by videoName followed by videoId, so name A with id 7
        // gives key A7.
        intent.putExtra("position", PreferenceUtils.getSeekPosition(activity, target.videoName + target.videoId));
        intent.putExtra("duration", playerView == null ? 0 : playerView.getDuration());
        intent.putExtra("channel", target);
        return intent;
    }

    public ObservableField<Drawable> getIcon() {
        return icon;
    }

    public ObservableField<String> getPlayText() {
        return playText;
    }

    public ObservableField<String> getBindText() {
        return bindText;
    }

    public void release() {
        EventBusUtil.unregister(this);
    }

    private void updateUi() {
        // Each listed status sets all three fields; an unlisted status keeps the old values but
        // still recomputes controlVisible.
        switch (DeviceStatus.getStatus()) {
            case 4:
                icon.set(ResourceUtil.getDrawableById(R.drawable.icn_waitting));
                bindText.set(ResourceUtil.getStringById(R.string.connecting));
                playText.set(ResourceUtil.getStringById(R.string.projection_play));
                break;
            case 3:
                icon.set(ResourceUtil.getDrawableById(R.drawable.icn_waitting));
                bindText.set(ResourceUtil.getStringById(R.string.bound));
                playText.set(ResourceUtil.getStringById(R.string.projection_play));
                break;
            case 1:
                icon.set(ResourceUtil.getDrawableById(R.drawable.icn_not_connect));
                bindText.set(ResourceUtil.getStringById(R.string.un_bound));
                playText.set(ResourceUtil.getStringById(R.string.projection_play));

                break;
            case 2:
                icon.set(ResourceUtil.getDrawableById(R.drawable.icn_waitting));
                bindText.set(ResourceUtil.getStringById(R.string.binding));
                playText.set(ResourceUtil.getStringById(R.string.projection_play));
                break;
            case 5:
                icon.set(ResourceUtil.getDrawableById(R.drawable.icn_connected));
                bindText.set(ResourceUtil.getStringById(R.string.connected));
                playText.set(ResourceUtil.getStringById(R.string.switch_control));
                break;
        }
        controlVisible.set(mediaControllerVisible && DeviceStatus.isConnected());
    }

    public ObservableBoolean getControlVisible() {
        return controlVisible;
    }
}
