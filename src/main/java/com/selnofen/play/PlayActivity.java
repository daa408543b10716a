/*
 * Plays a channel or video chosen by the launching intent, hosting the player view, an overlay
 * panel, a detail fragment and a panel controller, and keeping them in step with the shared
 * ChannelManager. onCreate reads the extras, builds the views, then gives the channel to
 * ChannelManager under this instance's hashCode, which onDestroy releases. Player clicks and other
 * signals arrive as EventMessage codes on EventBus, while connectivity and battery broadcasts
 * reach two receivers registered in onCreate and unregistered in onDestroy. As an app state
 * listener it times how long the app stayed in the background to decide whether the next onStart
 * opens a splash screen.
 */
package com.selnofen.play;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnofen.BaseApplication;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.admodule.type.Ad;
import com.selnofen.base.activity.BaseFragmentActivity;
import com.selnofen.mine.vip.VipActivity;
import com.selnofen.webview.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import galmevel.player.SplashActivity2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.ChannelManager;
import unnamed.ShowChannelInfo;
import unnamed.ChildAdManager;
import unnamed.DialogFactory;
import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.ExitPlayAdPanel;
import unnamed.VideoEntry;
import unnamed.LogUtil2;
import unnamed.PlayerPageBinding;
import unnamed.PlayerPanelController;
import unnamed.PlayerViewModel;
import unnamed.ProjectionController;
import unnamed.ResourceUtil;
import unnamed.ScreenUtil;
import unnamed.SplashAdView;
import unnamed.UserManager;
import unnamed.VideoDetailFragment;

public class PlayActivity extends BaseFragmentActivity implements BaseApplication.AppStateListener {

    private final String tag = PlayActivity.class.getSimpleName();

    private PlayerViewModel playerViewModel;
    private PlayerViewPanel playerPanel;
    /**
     * Wall-clock millis set when the app goes to the background and when it returns; their
     * difference decides shouldShowSplash.
     */
    private long pauseTime;
    private long resumeTime;
    /**
     * Set by onApplicationEnterForeground and consumed once by onStart, which clears it before
     * possibly launching the splash.
     */
    private boolean shouldShowSplash;
    /**
     * From the iscache extra; when true, losing the network shows no toast.
     */
    private boolean fromCache;
    private PlayerPageBinding binding;
    private ShowChannelInfo channel;
    private PlayerPanelController panelController;
    private boolean landscapePlay;

    private Dialog networkDialog;//网络确认

    private ExitPlayAdPanel exitHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.info(tag, "onCreate " + hashCode());
        EventBusUtil.register(this);
        SelnoFenTvApplication.getInstance().addAppStateListener(this);

        binding = (PlayerPageBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.play_activity, null, false);
        setContentView(binding.getRoot());

        // Must run before initViews, since the fragment and player panel built there read channel.
        readIntentExtras();

        // Created before initViews, which passes it the title through onMessage.
        playerViewModel = new PlayerViewModel();
        binding.playerLive.setViewModel(playerViewModel);

        initViews();

        // The owner id ties the channel to this instance; onDestroy passes the same hashCode to
        // release.
        ChannelManager.getInstance().setOwnerId(hashCode());
        ChannelManager.getInstance().setChannel(channel, fromCache);

        // panelController only exists once initViews has run, so this call has to follow it.
        panelController.setLandscape(landscapePlay);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        registerBatteryReceiver();
    }

    private void applyPlayerLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getPlayerHeight());
        binding.liveContainer.setLayoutParams(layoutParams);
    }

    private int getPlayerHeight() {
        // A 16:9 height from the screen width, rounded down by integer division; a 1080-pixel-wide
        // screen gives 1080 * 9 / 16 = 607.
        return ScreenUtil.getScreenWidth(this) * 9 / 16;
    }

    private void readIntentExtras() {
        channel = (ShowChannelInfo) getIntent().getSerializableExtra("channel");
        // Cast and then unboxed to boolean, so the launching intent has to carry a Boolean under
        // landscapePlay.
        landscapePlay = (Boolean) getIntent().getSerializableExtra("landscapePlay");
        fromCache = getIntent().getBooleanExtra("iscache", false);
    }

    @SuppressLint("RestrictedApi")
    private void initViews() {
        String title = getIntent().getStringExtra("title");
        playerViewModel.onMessage(title);

        showChannelFragment();

        initPlayerPanel();

        applyPlayerLayout();

        panelController = new PlayerPanelController(this);
    }

    private void initPlayerPanel() {
        exitHelper = new ExitPlayAdPanel(this);

        playerPanel = new PlayerViewPanel(this);
        // The second argument is true only when the channel is a VideoEntry.
        playerPanel.initialize(this, channel instanceof VideoEntry);
        playerPanel.setTvPlayerView(binding.playerLive.tvPlayerView);
        playerPanel.attachInfoPanel(binding.dlnaContainer);
        playerPanel.bindPlayer(binding.playerLive.tvPlayerView, channel);
        // Inserted just before the container's current last child, so that child stays drawn above
        // the panel.
        binding.playerLive.playerContainer.addView(playerPanel, binding.playerLive.playerContainer.getChildCount() - 1);
    }

    private void showChannelFragment() {
        // With no channel the fragment container is left empty.
        if (channel != null) {
            VideoDetailFragment fragment = VideoDetailFragment.newInstance(channel);
            getSupportFragmentManager().beginTransaction().replace(R.id.player_page_container, fragment).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        playerPanel.refreshVipState();
        playerViewModel.autoPlay();

        // One-shot: the flag is cleared first, and the splash starts only if SplashAdView also
        // reports reboot loading; overridePendingTransition(0, 0) removes the switch animation.
        if (shouldShowSplash) {
            shouldShowSplash = false;
            if (SplashAdView.isRebootLoading()) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(this, SplashActivity2.class);
                startActivity(mainIntent);
                overridePendingTransition(0, 0);
            }
        }

        panelController.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        onResumeCheck();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        playerViewModel.resumePlay();

        // The controller gets onStart and onStop in step with the activity.
        panelController.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil2.info(tag, "onDestroy " + hashCode());

        SelnoFenTvApplication.getInstance().removeAppStateListener(this);

        EventBusUtil.unregister(this);
        EventBusUtil.unregister(exitHelper);
        unregisterReceiver(networkReceiver);
        unregisterReceiver(batteryReceiver);

        // Both the main and the sub player views are released before the view model and
        // ChannelManager let go of this instance.
        binding.playerLive.tvPlayerView.release();
        binding.playerLive.subLayout.subPlayerView.release();
        playerViewModel.unregister();

        ChannelManager.getInstance().release(hashCode());
        ChildAdManager.getInstance().reset();

        playerPanel.release();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed step by step: an open panel is hidden first, then the controller may
        // handle it, then an exit ad is tried; the activity finishes only when none of these acts.
        if (playerPanel.hidePanelIfShown()) {
            return;
        }

        if (panelController.onBackPressed()) {
            return;
        }

        if (!exitHelper.tryShowExitAd()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 999 with result 999 carries an auth code in the result extra for
        // ProjectionController; request 100 triggers queryScore whatever its result code.
        if (requestCode == 999 && resultCode == 999) {
            String result = data.getStringExtra("result");
            ProjectionController.getInstance().bindWithAuthCode(result, true);
        } else if (requestCode == 100) {
            ProjectionController.getInstance().queryScore();
        }
    }

    @Override
    public void finish() {
        playerViewModel.resumePlay();
        // After resumePlay, playback on the player view is stopped only while the view model
        // reports auto-playing.
        if (playerViewModel.isAutoPlaying()) {
            binding.playerLive.tvPlayerView.stopPlayback();
        }
        super.finish();
    }

    /*播放器点击事件*/
    @Subscribe
    public void onEventFromInfo(EventMessage message) {
        // Codes are matched as bare integers and data is cast per code, so 393281 expects a
        // Boolean or null (null is ignored by setOrientation), 393301 a non-null Boolean, 5242928
        // an Ad and 5242976 a URL String.
        switch (message.code) {
            case 393281:
                setOrientation((Boolean) message.data);
                break;
            case 393283:
                onBackPressed();
                break;
            case 393301:
                panelController.onTouched(((Boolean) message.data).booleanValue());
                break;
            case 5242881:
                finish();
                break;
            case 5242884:
                panelController.onPrevious();
                break;
            case 5242885:
                panelController.onNext();
                break;
            case 5242928: {
                //开通会员
                if ("7".equals(((Ad) message.data).type)) {
                    // Reached only for an Ad whose type is the string 7; other ad types do
                    // nothing.
                    startActivity(new Intent(this, VipActivity.class));
                }
                break;
            }
            case 5242976: {
                String url = (String) message.data;
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The URL goes under the extra key WebViewActivity.
                intent.putExtra("WebViewActivity", url);
                startActivity(intent);
                break;
            }
            case 5243001: {
                //提示黑名单
                Toast.makeText(SelnoFenTvApplication.getInstance(),
                        ResourceUtil.getStringById(R.string.black_list_msg_1), Toast.LENGTH_SHORT).show();
                break;
            }
            case 5243008: {
                //提示黑名单并关闭页面
                Toast.makeText(SelnoFenTvApplication.getInstance(),
                        ResourceUtil.getStringById(R.string.black_list_msg_1), Toast.LENGTH_SHORT).show();
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls see this intent rather than the first one.
        setIntent(intent);

        LogUtil2.info(tag, "new new intent");
        ShowChannelInfo channelTemp = (ShowChannelInfo) intent.getSerializableExtra("channel");
        // Only a VideoEntry channel replaces the current one; any other type, or a missing extra,
        // leaves playback as it is, and the landscape and cache extras are not read again.
        if (channelTemp != null && channelTemp instanceof VideoEntry) {
            channel = channelTemp;
            updateChannel();
        }
    }

    private void updateChannel() {
        // Unlike onCreate, this asks ChannelManager for the new channel without setting the owner
        // id again.
        ChannelManager.getInstance().requestChannel(channel);
    }

    public void setOrientation(Boolean isFull) {
        // Null is ignored; false restores the 16:9 height from getPlayerHeight, true stretches the
        // container to fill its parent, and in both cases the panel is told.
        if (isFull == null) {
            return;
        }
        Log.e(tag, "[setOrientation] orientation:" + isFull);
        if (!isFull) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, getPlayerHeight());
            binding.liveContainer.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            binding.liveContainer.setLayoutParams(layoutParams);
        }
        playerPanel.setOrientation(isFull);
    }

    @Override
    public void onApplicationEnterForeground(Application application) {
        LogUtil2.info("ForegroundUtil", "LivePlayActivity onApplicationEnterForeground!");
        // Only when isFrontActivity(this) returns true does the pause length get measured.
        if (!SelnoFenTvApplication.getInstance().isFrontActivity(this)) {
            return;
        }
        resumeTime = System.currentTimeMillis();

        // Whole seconds, truncated; the pause counts as long only when strictly over 30, e.g.
        // leaving at 100000 ms and returning at 131500 ms gives 31 and counts, while returning at
        // 130999 ms gives 30 and does not.
        long diff = (resumeTime - pauseTime) / 1000;
        boolean longPause = diff > 30;

        // backgroundedActivityHash holds the hashCode of the instance that went to the background. The splash
        // is shown only when that same instance returns after a long pause.
        shouldShowSplash = SplashActivity2.backgroundedActivityHash == this.hashCode() && longPause;
    }

    @Override
    public void onApplicationEnterBackground(Application application) {
        LogUtil2.info("ForegroundUtil", "LivePlayActivity onApplicationEnterBackground!");
        // Any later call overwrites this value, so only the instance that went to the background
        // last can trigger the splash.
        SplashActivity2.backgroundedActivityHash = this.hashCode();
        pauseTime = System.currentTimeMillis();
    }

    /**
     * Time the last network change went through the play path; later changes within 3000 ms of it
     * are ignored.
     */
    private long lastNetworkChangeTime;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    //network changed
                    ConnectivityManager connectivityManager;
                    try {
                        connectivityManager =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    } catch (Exception e) {
                        LogUtil2.debug(tag, "get connectivity manager exception");
                        return;
                    }

                    if (connectivityManager == null) {
                        //get connectivity manager service failed
                        return;
                    }

                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    // Connected and already playing: nothing to do. Connected with a current
                    // media: the change is acted on at most once per 3000 ms, e.g. broadcasts at t
                    // and t+2500 ms handle only the first, and only a mobile connection brings up
                    // the continue-play dialog. Not connected: a long toast, unless the channel
                    // came from cache.
                    if (activeNetInfo != null && activeNetInfo.isConnected()) {
                        //网络连接
                        if (ChannelManager.getInstance().isPlayNow()) {
                            //play now
                            //don't need to handle
                            return;
                        }

                        int networkType = activeNetInfo.getType();
                        if (ChannelManager.getInstance().getCurrentMedia() != null) {
                            if (System.currentTimeMillis() - lastNetworkChangeTime <= 3000) {
                                //播放网络流程已走
                                return;
                            }
                            //开始播放走播放流程
                            lastNetworkChangeTime = System.currentTimeMillis();

                            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                                showNetworkDialog(PlayActivity.this);
                            }
                        }
                    } else if (!fromCache) {
                        //没有网络
                        Toast.makeText(context, R.string.network_bad, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
            }
        }
    };

    private void showNetworkDialog(Context context) {
        // Kept in networkDialog so the continue handler can dismiss it; the exit handler tries the
        // exit ad and finishes the activity if none is shown.
        networkDialog = DialogFactory.createContinuePlayDialog(context,
                PlayActivity.this::dismissNetworkDialog,
                PlayActivity.this::onNetworkDialogExit);
    }

    private void dismissNetworkDialog(View view) {
        networkDialog.dismiss();
    }

    private void onNetworkDialogExit(View view) {
        if (!exitHelper.tryShowExitAd()) {
            finish();
        }
    }

    private void onResumeCheck() {
        // Runs on every resume: while auto-playing, the panel re-checks login state, and a VIP
        // login clears the auto-play flag and calls autoPlay again.
        if (playerViewModel.isAutoPlaying()) {
            playerPanel.onLoginStateChanged();
            if (UserManager.INSTANCE.isVipLoggedIn()) {
                //会员自动重播
                playerViewModel.setAutoPlaying(false);
                playerViewModel.autoPlay();
            }
        }
    }

    //电池的receiver
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            int current = intent.getExtras().getInt("level");// 获得当前电量
            int total = intent.getExtras().getInt("scale");// 获得总电量
            // Level turned into a percentage by integer division, e.g. level 45 of scale 50 gives
            // 90.
            int percent = current * 100 / total;
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // The charging status goes into the tag as a string and the percentage into the data,
            // under code 393314.
            EventMessage<Integer> message = new EventMessage<>(String.valueOf(status),
                    393314, percent);
            EventBus.getDefault().post(message);
        }
    };

    // 注册电池广播
    private void registerBatteryReceiver() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after registering.
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryFilter);
    }
}
