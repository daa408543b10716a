/*
 * Backs one episode row in a download list. The adapter sets the shared video item, the row
 * position and the episode, and bindEpisode also picks the row's icon from the episode's download
 * type. A tap records analytics and then, after a fixed order of checks, either shows a toast or
 * posts an EventBus message keyed by PlayDownloadListViewModel's judge-state key that carries this
 * row's position.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;

import com.selnofen.SelnoFenTvApplication;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class DownloadItemViewModel {
    private final Context context;
    private final ObservableField<VideoListItem> channelData;
    private final ObservableField<ChannelDwn> episodeData;
    private final ObservableField<Drawable> iconData;
    /**
     * Set on every bind so the posted message names the row being tapped.
     */
    private int position;

    public final ObservableField<VideoListItem> getChannelData() {
        return this.channelData;
    }

    public final ObservableField<ChannelDwn> getEpisodeData() {
        return this.episodeData;
    }

    public final ObservableField<Drawable> getIconData() {
        return this.iconData;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void bindEpisode(ChannelDwn channelDwn) {
        this.episodeData.set(channelDwn);
        this.updateIcon(channelDwn);
    }

    private final void updateIcon(ChannelDwn channelDownload) {
        Drawable icon;
        // Type 1 shows the VIP icon only for VIP-only episodes, type 6 shows the completed icon,
        // and any other type ends on the in-progress icon.
        if (channelDownload.downloadType == 1) {
            if ((channelDownload.urlList).vipOnly) {
                icon = ResourceUtil.getDrawableById(R.drawable.dwn_vip);
                this.iconData.set(icon);
            } else {
                icon = (Drawable) null;
                this.iconData.set(icon);
            }
        } else if (channelDownload.downloadType == 6) {
            icon = ResourceUtil.getDrawableById(R.drawable.dwn_complete);
            this.iconData.set(icon);
        } else {
            icon = ResourceUtil.getDrawableById(R.drawable.dwn_bg);
            this.iconData.set(icon);
            icon = ResourceUtil.getDrawableById(R.drawable.dwn_ing);
            this.iconData.set(icon);
        }

    }

    public final void onDownloadClick() {
        // This analytics event is sent on every tap, even when the episode or video is missing.
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "cool_tv_mobile_click_download");
        ChannelDwn episode;
        if ((episode = (ChannelDwn) this.episodeData.get()) != null) {
            VideoListItem channel;
            if ((channel = (VideoListItem) this.channelData.get()) != null) {
                // 点击下载事件统计
                HashMap<String, String> event = new HashMap<>();
                event.put("videotype", String.valueOf(channel.getPlayType()));
                event.put("videoid", String.valueOf(channel.getVideoId()));
                event.put("videoname", channel.getVideoName());
                event.put("orientation", "portrait");
                EventTracker.track(context, "click_download", event);

                // The first matching check wins: a VIP-only episode with downloadType 6 gets the
                // type-6 toast and never reaches the VIP check.
                if (episode.urlList.episodeNumber == 0) {
                    ToastUtils.showToast("该影片禁止下载");
                } else if (episode.downloadType == 6) {
                    ToastUtils.showToast("该剧集已缓存完毕");
                } else if (episode.urlList.vipOnly) {
                    if (UserManager.INSTANCE.isVipLoggedIn()) {
                        EventBus.getDefault().post(new EventMessage<Integer>(PlayDownloadListViewModel.Companion.getJudgeStateKey(), 0, this.position));
                    } else {
                        ToastUtils.showToast("该影片仅提供VIP下载");
                    }
                } else {
                    // Non-VIP episodes post the same message without a login check.
                    EventBus.getDefault().post(new EventMessage<Integer>(PlayDownloadListViewModel.Companion.getJudgeStateKey(), 0, this.position));
                }
            }
        }

    }

    public DownloadItemViewModel(Context context) {
        // The context is used only for the tracked click event.
        this.context = context;
        this.channelData = new ObservableField<>();
        this.episodeData = new ObservableField<>();
        this.iconData = new ObservableField<>();
    }
}
