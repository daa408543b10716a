package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tortavik.sdk.P2PModule;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.types.ChannelInfo;

import org.greenrobot.eventbus.EventBus;

public class P2pManager {
    /**
     * new Handler() binds to the Looper of the thread that constructs the manager, so SDK
     * callbacks are re-posted to that thread.
     */
    private Handler handler = new Handler();
    private static P2pManager instance = null;
    private boolean playing = false;
    private int playId = 0;
    private PlayAnalytics analysis;

    public static P2pManager getInstance() {
        if (instance == null) {
            instance = new P2pManager();
        }
        return instance;
    }

    private void stopPlayer() {
        P2PModule.get().stopPlay();
        this.playing = false;
    }

    public void setPlayAnalysis(PlayAnalytics analysis) {
        this.analysis = analysis;
    }

    public void setPlayId(int id) {
        this.playId = id;
    }

    /**
     * Returns false only when the channel has no p2p address, and then current playback is left
     * untouched. Otherwise the old playback is stopped first, and true is returned before the URL
     * arrives.
     */
    public boolean playChannel(ChannelInfo channel, int time, PlayUrlCallback callback) {
        if (!hasP2pUrl(channel)) {
            return false;
        }

        stopPlayer();
        String p2pUrl = channel.newP2pUrl;
        if (isP2pUrl(p2pUrl)) {
            // strip the "p2p://" scheme to get the resource id
            p2pUrl = p2pUrl.substring(6);
            Log.i("P2PManager", "startplay id " + p2pUrl + "time" + time);
            P2PModule.get().startPlay("", "", p2pUrl, "", 0, Long.valueOf(time), 0, url -> {
                onP2pUrlReceived(callback, url);
            });
        } else {
            ToastUtils.showToast("播放异常，请稍后再试！");
        }
        return true;
    }

    private void onP2pUrlReceived(PlayUrlCallback callback, String url) {
        Log.i("P2PManager", "p2pUrl " + url);
        handler.post(() -> {
            deliverUrl(url, callback);
        });
    }

    /**
     * playing becomes true only for a non-empty url, so getPosition keeps returning 0 after an
     * empty result.
     */
    private void deliverUrl(String url, PlayUrlCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            showToast("张三的p2p");
            playing = true;
            callback.onUrl(url);
        } else {
            ToastUtils.showToast("播放异常，请稍后再试！");
            // no address is a player error: the channel goes on to its next source
            EventBus.getDefault().post(new EventMessage<>(393267));
        }
    }

    /**
     * Shows the message when on Wi-Fi or when the "show_wh_toast" preference is true, and stays
     * silent otherwise.
     */
    private void showToast(String message) {
        SelnoFenTvApplication context = SelnoFenTvApplication.getInstance();
        if (!DeviceUtils.isWifiNetwork(context) && !((Boolean) PreferenceUtils.get(context, "Boolean", "show_wh_toast", false))) {
            return;
        }
        ToastUtils.showToast(message);
    }

    private boolean hasP2pUrl(ChannelInfo channel) {
        return isP2pUrl(channel.newP2pUrl);
    }

    public int getPosition() {
        if (playing) {
            return (int) P2PModule.get().getPosition();
        }
        return 0;
    }

    /**
     * Only a caller holding the id last passed to setPlayId stops playback. A match also discards
     * the singleton, so playId, playing and the analytics reference start fresh.
     */
    public void stopIfCurrent(int playId) {
        if (this.playId != playId) {
            return;
        }
        stopPlayer();
        instance = null;
    }

    static boolean isP2pUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("p2p://");
    }

    /**
     * Unlike playChannel, this neither stops the current playback nor sets playing.
     */
    public void requestPlayUrl(ChannelInfo channel, int time, PlayUrlCallback callback) {
        if (!hasP2pUrl(channel)) {
            callback.onUrl("");
            return;
        }

        String p2pUrl = channel.newP2pUrl;
        if (isP2pUrl(p2pUrl)) {
            p2pUrl = p2pUrl.substring(6);
            P2PModule.get().startPlay("", "", p2pUrl, "", 0, Long.valueOf(time), 0, url -> {
                postUrlToCallback(callback, url);
            });
        } else {
            callback.onUrl("");
        }
    }

    private void postUrlToCallback(PlayUrlCallback callback, String url) {
        Log.i("P2PManager", "p2pUrl " + url);
        handler.post(() -> {
            deliverToCallback(callback, url);
        });
    }

    private static void deliverToCallback(PlayUrlCallback callback, String url) {
        callback.onUrl(url);
    }

    /**
     * Returns "", so PlayAnalytics takes its non-SDK branches when it reads these stats.
     */
    public String getP2pStats() {
        return "";
    }

    public interface PlayUrlCallback {
        void onUrl(String str);
    }
}
