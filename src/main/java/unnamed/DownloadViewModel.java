/*
 * Handles the download button for one episode. A tap records an analytics event, then either posts
 * a "show_toast" EventBus message with a reason or posts a "judge_state" message under the
 * stateEvent code.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class DownloadViewModel {
    private ChannelDwn episodeInfo;
    private ShowChannelInfo videoInfo;

    private Context context;
    private int stateEvent;

    public ObservableField<TextUtils.TruncateAt> ellipsize;
    public ObservableField<String> title;
    public ObservableInt imageBackgroundField;
    public ObservableInt imageHeightField;
    public ObservableInt colorField;
    public ObservableInt imageWidthField;
    public ObservableInt containerWidthField;

    /**
     * videoInfo, episodeInfo and context must be set before a click, because they are read without
     * null checks.
     */
    public void onDownloadClick() {
        // 点击下载事件统计
        HashMap<String, String> event = new HashMap<>();
        event.put("videotype", String.valueOf(videoInfo.playType));
        event.put("videoid", String.valueOf(videoInfo.videoId));
        event.put("videoname", videoInfo.videoName);
        event.put("orientation", "portrait");
        EventTracker.track(context, "click_download", event);

        // The checks return at the first match, so an episode with episodeNumber 0 is refused even
        // if its type is 6 or it is VIP-only.
        if (episodeInfo.urlList.episodeNumber == 0) {
            EventBus.getDefault().post(new EventMessage<String>("show_toast", "该影片禁止下载"));
            return;
        }

        if (episodeInfo.downloadType == 6) {
            EventBus.getDefault().post(new EventMessage<String>("show_toast", "该剧集已缓存完毕"));
            return;
        }


        if (episodeInfo.urlList.vipOnly) {
            // VIP-only episodes go ahead only for a logged-in VIP user; everyone else gets a
            // toast.
            if (UserManager.INSTANCE.isVipLoggedIn()) {
                EventBus.getDefault().post(new EventMessage<String>(stateEvent, "judge_state"));
            } else {
                EventBus.getDefault().post(new EventMessage<String>("show_toast", "该影片仅提供VIP下载"));
            }
        } else {
            EventBus.getDefault().post(new EventMessage<String>(stateEvent, "judge_state"));
        }

    }
}
