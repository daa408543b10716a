/*
 * Holds the observable state of a player's control and detail area and changes it in response to
 * bus events. Every action reads the channel from ChannelManager's current media at call time
 * rather than keeping its own copy. Favorite state goes through VideoMemoryUtil: a lookup decides
 * whether to add or remove, and the outcomes end in refreshFavorite, which sets both the flag and
 * the icon. Interaction events rebuild the public tabs list and raise tabsReady, which the hosting
 * fragment consumes to build its pager; register must be called before bus events reach this
 * object.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerControlViewModel {

    public ObservableBoolean hasEpisodes = new ObservableBoolean(false);
    public ObservableBoolean ready = new ObservableBoolean(false);
    public ObservableBoolean hasError = new ObservableBoolean(false);

    public ObservableBoolean commentEnabled = new ObservableBoolean(false);
    public ObservableBoolean tabsVisible = new ObservableBoolean(false);
    public ObservableBoolean danmuEnabled = new ObservableBoolean(false);
    public ObservableBoolean favorited = new ObservableBoolean(false);
    public ObservableBoolean panelVisible = new ObservableBoolean(false);
    public ObservableBoolean tabsReady = new ObservableBoolean(false);
    public ObservableField<String> titleText = new ObservableField<>();
    public ObservableField<Drawable> favoriteIcon = new ObservableField<>();

    /**
     * Series data received under the "key_channel_url_list" tag; once it is set, openDownload
     * passes it to the download page, and until then the page opens without it.
     */
    private ChannelSeries channelUrls;

    /**
     * Tab keys in display order, rebuilt on each 6291491 event; every rebuild puts "tab_detail"
     * first.
     */
    public List<String> tabs = new ArrayList<>();
    private FragmentActivity activity;
    /**
     * Set to 1 when comments are enabled and 2 when they are disabled, together with the tabs
     * list; it stays 0 until the first interaction event.
     */
    public int tabState;

    public PlayerControlViewModel(FragmentActivity activity) {
        this.activity = activity;
    }

    public void init() {

    }

    /**
     * Runs on bus code 6291492 and needs a current media, because showName is read without a
     * check. Episodes show only for a VideoDetail whose episodeNumber is 1 and whose list is
     * non-empty: episodeNumber 1 with 3 episodes gives true, and episodeNumber 2 gives false. It
     * also clears the error flag, marks the view ready, copies the stored danmaku switch and
     * starts an asynchronous favorite refresh.
     */
    public void refreshInfo() {
        titleText.set(currentChannel().showName);
        if (currentChannel() instanceof VideoDetail) {
            VideoDetail videoDetail = (VideoDetail) currentChannel();
            if (videoDetail.episodeNumber == 1 && videoDetail.episodes.size() > 0) {
                hasEpisodes.set(true);
            } else {
                hasEpisodes.set(false);
            }
        } else {
            hasEpisodes.set(false);
        }
        hasError.set(false);
        ready.set(true);
        boolean isDanmuOn = PreferenceUtils.isDanmakuShown(activity);
        danmuEnabled.set(isDanmuOn);
        refreshFavorite();
    }

    private ShowChannelInfo currentChannel() {
        return ChannelManager.getInstance().getCurrentMedia();
    }

    /**
     * Adds the download page over the player container and onto the back stack, so the back key
     * removes it.
     */
    public void openDownload() {
        VideoListItem videoItem = new VideoListItem(currentChannel());
        DownloadFragment downloadFragment;
        if (channelUrls != null) {
            downloadFragment = DownloadFragment.Companion.newInstanceWithSeries(videoItem, "", channelUrls);
        } else {
            downloadFragment = DownloadFragment.Companion.newInstance(videoItem, "");
        }
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.player_page_container, downloadFragment)
                .addToBackStack(null)
                .commit();
        reportMore("下载");
        MobclickAgent.onEvent(activity, "con_click_download");
    }

    /**
     * A successful lookup means the channel is already stored, so it is removed; a failed lookup
     * adds it. The tracking parameters are collected before the asynchronous lookup, so both
     * branches report the channel as it was when the toggle started.
     */
    public void toggleFavorite() {
        if (currentChannel() == null) return;
        final HashMap<String, String> params = new HashMap<>();
        params.put("videoid", String.valueOf(currentChannel().videoId));
        params.put("videotype", String.valueOf(currentChannel().playType));
        params.put("videoname", currentChannel().videoName);
        params.put("showid", String.valueOf(currentChannel().showId));
        params.put("showname", currentChannel().showName);

        VideoMemoryUtil.loadById(currentChannel(), new DbOperationCallback() {
            @Override
            public void onSuccess(Object object, DbOperationEvent event) {
                cancelFavorite(params);
            }

            @Override
            public void onFailure(String s, DbOperationEvent event) {
                addFavorite(params);
            }
        });
    }

    /**
     * Flips the stored preference rather than the observable, so the preference stays the source
     * of truth. The new value is saved, then posted on the bus under code 5243159, which this
     * class also handles by re-reading the preference.
     */
    public void toggleDanmu() {
        boolean isShown = !PreferenceUtils.isDanmakuShown(activity);
        danmuEnabled.set(isShown);
        PreferenceUtils.setDanmakuShowSwitch(activity, isShown);
        EventBus.getDefault().post(new EventMessage<>(5243159, Boolean.valueOf(isShown)));
        if (currentChannel() != null) {
            HashMap<String, String> item = new HashMap<>();
            item.put("videotype", String.valueOf(currentChannel().playType));
            item.put("videoid", String.valueOf(currentChannel().videoId));
            item.put("videoname", currentChannel().videoName);
            item.put("operation", String.valueOf(isShown));
            EventTracker.track(activity, "click_danmu_switch", item);
        }
        if (isShown) {
            MobclickAgent.onEvent(activity, "open_danmu_switch");
            ToastUtils.showToast(ResourceUtil.getStringById(R.string.switch_danmaku_open));
        } else {
            MobclickAgent.onEvent(activity, "close_danmu_switch");
            ToastUtils.showToast(ResourceUtil.getStringById(R.string.switch_danmaku_close));
        }
    }

    /**
     * Only the lookup result drives the flag and icon: found means favorited with the filled icon,
     * and not found means the empty icon. A successful add, both cancel outcomes and the
     * "LIST_FG_FAV" tag all end here, so the view follows storage.
     */
    private void refreshFavorite() {
        VideoMemoryUtil.loadById(currentChannel(), new DbOperationCallback() {
            @Override
            public void onSuccess(Object object, DbOperationEvent event) {
                favorited.set(true);
                favoriteIcon.set(ResourceUtil.getDrawableById(R.drawable.icn_collect_success));
            }

            @Override
            public void onFailure(String s, DbOperationEvent event) {
                favorited.set(false);
                favoriteIcon.set(ResourceUtil.getDrawableById(R.drawable.icn_collect_empty));
            }
        });
    }

    private void reportMore(String type) {
        Map<String, String> info = new HashMap<>();
        info.put("position", type);
        EventTracker.track(activity, "con_more", info);
    }

    /**
     * Needs a current media, since its fields are read without a null check. The orientation key
     * is added only when isVertical is non-empty.
     */
    public void reportView(String isVertical, String viewType) {
        HashMap<String, String> item = new HashMap<>();
        item.put("videotype", String.valueOf(currentChannel().playType));
        item.put("videoid", String.valueOf(currentChannel().videoId));
        item.put("videoname", currentChannel().videoName);
        if (!TextUtils.isEmpty(isVertical)) {
            item.put("orientation", isVertical);
        }
        EventTracker.track(activity, viewType, item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDismiss(EventMessage msg) {
        switch (msg.tag) {
            case "DISMISS":
                panelVisible.set(false);
                break;
            case "toggle_favorite":
                toggleFavorite();
                break;
            case "LIST_FG_FAV":
                refreshFavorite();
                break;

            case "key_channel_url_list":
                channelUrls = (ChannelSeries) msg.data;
                break;

            // Casts the current media to VideoDetail, so this tag must only arrive while such a
            // channel is current. The episode page goes onto the back stack, and
            // "hide_episode_menu" pops it.
            case"show_episode_menu":
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.player_page_container, EpisodeFragment.newInstance((VideoDetail) currentChannel()))
                        .addToBackStack(null)
                        .commit();
                break;

            case"hide_episode_menu":
                activity.getSupportFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * On failure it only shows a toast and does not refresh, so the icon keeps its previous state.
     */
    private void addFavorite(final HashMap<String, String> params) {
        VideoMemoryUtil.saveAndNotify(currentChannel(), new DbOperationCallback<Object>() {
            @Override
            public void onSuccess(Object data, DbOperationEvent event) {
                ToastUtils.showToastRes(R.string.fav_successful);

                EventTracker.track(activity, "fun_favorite", params);
                MobclickAgent.onEvent(activity, "cool_tv_mobile_click_collect");

                refreshFavorite();
            }

            @Override
            public void onFailure(String e, DbOperationEvent event) {
                ToastUtils.showToastRes(R.string.fav_failed);
            }
        });
    }

    private void cancelFavorite(final HashMap<String, String> params) {
        VideoMemoryUtil.removeRecord(currentChannel(), new DbOperationCallback() {
            @Override
            public void onSuccess(Object object, DbOperationEvent event) {
                ToastUtils.showToastRes(R.string.fav_cancel);
                EventTracker.track(activity, "fun_cancelfavorite", params);
                MobclickAgent.onEvent(activity, "cancel_favorite");
                refreshFavorite();
            }

            @Override
            public void onFailure(String s, DbOperationEvent event) {
                ToastUtils.showToastRes(R.string.fav_failed);
                refreshFavorite();
            }
        });
    }

    public void register() {
        EventBusUtil.register(this);
    }

    public void unregister() {
        EventBusUtil.unregister(this);
    }

    /**
     * For code 6291491, the Boolean data decides the tabs. Enabled gives detail, comment and, if
     * the channel has a non-empty coverUrl, red packet; disabled gives detail and possibly red
     * packet. Tabs are shown only when more than one key results; for example, disabled with no
     * coverUrl leaves one key and hides them. Setting tabsReady to true signals the fragment,
     * which resets it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOfInteraction(EventMessage interactionMsg) {
        switch (interactionMsg.code) {
            case 6291491://互动开关是否开启
                boolean enable = (Boolean) interactionMsg.data;
                tabs.clear();
                tabs.add("tab_detail");
                if (enable) {

                    commentEnabled.set(true);
                    tabState = 1;
                    tabs.add("tab_comment");
                    if (currentChannel() != null && !TextUtils.isEmpty(currentChannel().coverUrl)) {//有红包的话，才显示红包webview
                        tabs.add("tab_red_packet");
                    }
                    tabsVisible.set(tabs.size() != 1);
                    tabsReady.set(true);
                } else {

                    commentEnabled.set(false);
                    tabState = 2;
                    if (currentChannel() != null && !TextUtils.isEmpty(currentChannel().coverUrl)) {//有红包的话，才显示红包webview
                        tabs.add("tab_red_packet");
                    }
                    tabsVisible.set(tabs.size() != 1);
                    tabsReady.set(true);
                }
                break;
            case 5243159://接收消息，更新信息
                danmuEnabled.set(PreferenceUtils.isDanmakuShown((Context) null));
                break;
            default:
                break;
        }
        if (interactionMsg.code == 6291492) {
            refreshInfo();
        }
    }
}
