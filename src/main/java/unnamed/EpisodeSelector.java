/*
 * Serves as the data-binding view model for one episode row, holding the episode, its show channel
 * and the display flags as observable fields that the layout reads. A click goes to onPlayClick,
 * which checks VIP access and then calls playEpisode. playEpisode builds a VideoDetail from the
 * channel and the episode, saves it through ApiManager2 and posts two EventMessages on the default
 * EventBus. addChannel and selectEpisode must both run before any click, since playEpisode reads
 * both fields without checks.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class EpisodeSelector {
    private int currentIndex;
    private ObservableField<ShowChannelInfo> channels = new ObservableField<>();
    private ObservableField<VideoData> episodes = new ObservableField<>();
    private ObservableBoolean loading = new ObservableBoolean(false);
    private ObservableBoolean showingChannels = new ObservableBoolean(false);
    private ObservableBoolean hasSubtitle = new ObservableBoolean(false);
    private ObservableField<String> subtitle = new ObservableField<>();
    private ObservableBoolean visible = new ObservableBoolean(false);
    private Context context;
    private int episodeType;
    private int eventType;

    public EpisodeSelector(Context context) {
        this.context = context;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setEpisodeType(int episodeType) {
        // Only the exact default value from EpisodeAdapter is replaced with a different fixed
        // code; any other value is kept as given.
        this.episodeType = episodeType == 6291492 ? 5242883 : episodeType;
    }

    public void addChannel(ShowChannelInfo channel) {
        channels.set(channel);
    }

    public ObservableBoolean getShowingChannels() {
        return showingChannels;
    }

    public void setShowingChannels(boolean showingChannels) {
        this.showingChannels.set(showingChannels);
    }

    public ObservableBoolean getHasSubtitle() {
        return hasSubtitle;
    }

    public void setHasSubtitle(boolean hasSubtitle) {
        this.hasSubtitle.set(hasSubtitle);
    }

    public ObservableBoolean getVisible() {
        return visible;
    }

    public void setLoading(boolean loading) {
        this.loading.set(loading);
    }

    public void setIndex(int position) {
        currentIndex = position;
    }

    /**
     * Also overwrites hasSubtitle from this episode's own coverUrl, so a value from setHasSubtitle
     * lasts only until the next call here. For example, a 20-character coverUrl gives a subtitle
     * of its first 15 characters, while one of 15 characters or fewer is used whole.
     */
    public void selectEpisode(VideoData episode) {
        episodes.set(episode);
        if (TextUtils.isEmpty(episode.coverUrl)) {
            hasSubtitle.set(false);
        } else {
            hasSubtitle.set(true);
            subtitle.set(episode.coverUrl.length() > 15 ? episode.coverUrl.substring(0, 15) : episode.coverUrl);
        }
    }

    public void onPlayClick(View view) {
        // A VIP-only episode plays only for a logged-in VIP user; otherwise the click does
        // nothing.
        if (episodes.get().vipOnly) {
            if (UserManager.INSTANCE.isVipLoggedIn()) {
                playEpisode(episodes.get());
            }
        } else {
            playEpisode(episodes.get());
        }
    }

    public ObservableField<VideoData> getEpisodes() {
        return episodes;
    }

    public ObservableField<String> getSubtitle() {
        return subtitle;
    }

    public ObservableBoolean getLoading() {
        return loading;
    }

    private void playEpisode(VideoData episode) {
        // The row flagged as loading, which is the currently selected one, ignores clicks, so
        // selecting it again posts nothing.
        if (loading.get() == true) {
            return;
        }
        MobclickAgent.onEvent(context, "cool_tv_mobile_choose_episode");
        VideoDetail info = new VideoDetail();
        info.showId = channels.get().showId;
        info.title = channels.get().title;
        info.showName = channels.get().showName;
        info.episodeNumber = episode.episodeNumber;
        info.relatedVideos = episode.extraInfos;
        info.currentVideo = episode;
        info.videoId = episode.videoId;
        info.videoName = episode.name;
        info.playType = channels.get().playType;
        info.tags = episode.tags;
        // Only a VideoDetail channel carries the full episode list; for any other channel type,
        // info.episodes stays unset.
        if (channels.get() instanceof VideoDetail) {
            info.episodes = ((VideoDetail) channels.get()).episodes;
        }
        // The record is saved before the events are posted, and no listener is passed for the
        // result.
        ApiManager2.getInstance().saveEpisode(episode.playType, info, null);
        // Both messages carry the same info object: this one uses episodeType and a fixed tag, and
        // the next one uses eventType.
        EventMessage msg = new EventMessage(episodeType, info);
        msg.tag = "剧集";
        EventBus.getDefault().post(msg);
        EventBus.getDefault().post(new EventMessage(eventType, info));
    }
}
