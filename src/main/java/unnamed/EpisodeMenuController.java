/*
 * Keeps the episode list and the selected index for one show's episode menu. updateEpisodes
 * replaces the list and asks ApiManager2 which episode is stored for the show. A stored value of 0
 * selects and saves the first episode; any other value selects the item with that videoId. While
 * registered on the EventBus, it also follows selection messages whose code equals menuType, so
 * release must be called to unregister.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableInt;
import android.databinding.ObservableList;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EpisodeMenuController {

    private Context context;

    /**
     * -1 means nothing selected; it is set asynchronously by the query callback or by
     * syncSelection.
     */
    private ObservableInt selectedIndex = new ObservableInt(-1);

    public ObservableInt getSelectedIndex() {
        return selectedIndex;
    }

    private ObservableList<VideoData> episodes = new ObservableArrayList<>();

    private ShowChannelInfo playTarget;

    /**
     * Only messages whose code equals this value are applied; set to any other value, no message
     * matches.
     */
    private int menuType = 6291492;

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public ObservableList<VideoData> getEpisodes() {
        return episodes;
    }

    public void updateEpisodes(List<VideoData> videoDatas) {
        // An empty list, as judged by DeviceUtils, is ignored and the previous episodes stay in
        // place.
        if (!DeviceUtils.isCollectionEmpty(videoDatas)) {
            episodes.clear();
            episodes.addAll(videoDatas);
            fetchSelectedEpisode(videoDatas);
        }
    }

    public EpisodeMenuController(Context context, ShowChannelInfo playTarget) {
        this.context = context;
        this.playTarget = playTarget;
        EventBusUtil.register(this);
    }

    private void fetchSelectedEpisode(final List<VideoData> episodes) {
        if (DeviceUtils.isCollectionEmpty(episodes)) {
            return;
        }
        // The callback works on the list captured here, not on the current episodes field, even if
        // updateEpisodes has run again meanwhile.
        ApiManager2.getInstance().queryEpisodeIndex(playTarget.showId, new DbOperationCallback<Integer>() {
            @Override
            public void onSuccess(Integer selectedEpisode, DbOperationEvent operationEvent) {
                if (selectedEpisode == 0) {
                    playSelectedEpisode(episodes);
                } else {
                    // The loop does not stop at a match, so with duplicate videoIds the last one
                    // wins; no match leaves the index unchanged.
                    for (int i = 0; i < episodes.size(); i++) {
                        VideoData videoItem = episodes.get(i);
                        if (selectedEpisode == videoItem.videoId) {
                            selectedIndex.set(i);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg, DbOperationEvent operationEvent) {

            }
        });
    }

    /**
     * Selects index 0 and saves that episode as the show's current one, taking show fields from
     * playTarget and episode fields from the first item.
     */
    private void playSelectedEpisode(List<VideoData> episodes) {
        selectedIndex.set(0);
        VideoData videoItem = episodes.get(selectedIndex.get());
        VideoDetail videoDetail = new VideoDetail();
        videoDetail.showId = playTarget.showId;
        videoDetail.showName = playTarget.showName;
        videoDetail.title = playTarget.title;

        videoDetail.episodeNumber = videoItem.episodeNumber;
        videoDetail.currentVideo = videoItem;
        videoDetail.videoId = videoItem.videoId;
        videoDetail.videoName = videoItem.name;
        videoDetail.playType = playTarget.playType;
        ApiManager2.getInstance().saveEpisode(videoItem.playType, videoDetail, null);
    }

    public void release() {
        EventBusUtil.unregister(this);
    }

    public void showEpisodeMenu() {
        EventBus.getDefault().post(new EventMessage("show_episode_menu"));
    }

    public void hideEpisodeMenu() {
        EventBus.getDefault().post(new EventMessage("hide_episode_menu"));
    }

    @Subscribe
    public void onEventFromItemClick(EventMessage eventMessage) {
        switch (eventMessage.code) {
            case 6291492:
            case 7340034:
                // A controller reacts only to messages for its own menu type.
                if (menuType != eventMessage.code) return;
                syncSelection((ShowChannelInfo) eventMessage.data);
                return;
            default:
                return;
        }
    }

    private void syncSelection(ShowChannelInfo info) {
        // Only VideoDetail payloads are matched by videoId, and the first match wins.
        if (info instanceof VideoDetail) {
            if (DeviceUtils.isCollectionEmpty(episodes)) return;
            for (int i = 0; i < episodes.size(); i++) {
                if (episodes.get(i).videoId == ((VideoDetail) info).videoId) {
                    selectedIndex.set(i);
                    return;
                }
            }
        }
    }
}
