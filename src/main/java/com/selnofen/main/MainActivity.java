package com.selnofen.main;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.base.activity.BaseFragmentActivity;
import com.selnofen.service.response.ResponseListener;
import com.selnofen.service.response.RspConfig;

import valtalio.mobile.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConfigRepository;
import unnamed.DeviceManager;
import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.MainPageController;
import unnamed.MainPresenter;
import unnamed.PlayLauncher;
import unnamed.ProjectionController;
import unnamed.PushReceiverManager;
import unnamed.VideoEntry;

/**
 * 主页: the bottom tabs of the config's pages (MainPageController), back through the shown tab and
 * then the exit ad, and the extras its callers put: a channel to play (splash), an app to download
 * (guide), the tab bundle, and the download list (download notification and receiver).
 */
public class MainActivity extends BaseFragmentActivity {

    private MainPageController controller;
    private MainPresenter presenter;
    private boolean exitDialogShown = false;
    /** The config fetch failed; it is fetched again when the screen resumes. */
    private boolean configFailed;
    /** Main screens not yet destroyed: the first starts the push and alarm receiver, the last stops it. */
    private static int mainScreens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBusUtil.register(this);
        // reservation alarms and push actions are heard while a main screen is in the back stack
        if (mainScreens++ == 0) {
            PushReceiverManager.getInstance(this, findViewById(R.id.content_container)).start();
        }

        // The splash has usually fetched the config; a start that skipped it fetches it here.
        RspConfig config = ConfigRepository.getInstance().getConfig();
        if (config != null) {
            showTabs(config);
        } else {
            fetchConfig();
        }
        handleExtras(getIntent());
        ProjectionController.getInstance().resumeConnection();
    }

    private void fetchConfig() {
        ConfigRepository.getInstance().fetchConfig(this, new ResponseListener<RspConfig>() {
            @Override
            public void onSuccess(RspConfig response) {
                showTabs(response);
            }

            @Override
            public void onFail(Throwable throwable) {
                configFailed = true;
            }
        });
    }

    private void showTabs(RspConfig config) {
        if (controller != null || isFinishing()) {
            return;
        }
        controller = new MainPageController(this, findViewById(android.R.id.content), getSupportFragmentManager(), config);
        presenter = new MainPresenter(this, controller);
        presenter.setArguments(getIntent().getExtras());
        presenter.register();
    }

    private void handleExtras(Intent intent) {
        String channelId = intent.getStringExtra("channelId");
        if (!TextUtils.isEmpty(channelId)) {
            VideoEntry channel = new VideoEntry();
            channel.showId = Integer.parseInt(channelId);
            channel.showName = intent.getStringExtra("channelName");
            channel.playType = 4;
            PlayLauncher.dispatchPlay(this, channel, "splash", 0);
        }
        if (intent.getBooleanExtra("DOWNLOAD", false)) {
            SelnoFenTvApplication.getInstance().downloadApk(intent.getStringExtra("URL"), intent.getStringExtra("appName"));
        }
        if (intent.getBooleanExtra("toDownloadListActivity", false) || intent.getBooleanExtra("isReceiver", false)) {
            if (intent.getBooleanExtra("clear", false)) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(intent.getIntExtra("id", 0));
            }
            startActivity(new Intent().setClassName(this, "com.selnofen.mine.download.DownloadListActivity"));
        }
    }

    public void setExitDialogShown(boolean shown) {
        exitDialogShown = shown;
    }

    @Override
    public void onBackPressed() {
        if (controller == null) {
            super.onBackPressed();
        } else if (!controller.handleBackPressed() && !exitDialogShown) {
            exitDialogShown = true;
            controller.showExitAd(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if ("connect_device_changed".equals(message.tag) && controller != null) {
            controller.setControlTabVisible(DeviceManager.getInstance().hasAnyConnection());
        } else if ("get_exit_ad".equals(message.tag)) {
            finish();
        }
    }

    /** Push messages show over the main screen while it is in front. */
    @Override
    protected void onResume() {
        super.onResume();
        PushReceiverManager.getInstance(this, null).pushEnabled = true;
        if (configFailed && controller == null) {
            configFailed = false;
            fetchConfig();
        }
    }

    @Override
    protected void onPause() {
        PushReceiverManager.getInstance(this, null).pushEnabled = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        if (--mainScreens == 0) {
            PushReceiverManager.getInstance(this, null).stop();
        }
        ProjectionController.getInstance().stopConnection();
        if (controller != null) {
            presenter.unregister();
            controller.destroyExitAd();
            controller.cancelPending();
        }
        super.onDestroy();
    }
}
