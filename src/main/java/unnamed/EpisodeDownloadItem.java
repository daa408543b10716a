/*
 * View model for one row of the download episode list. It exposes the title, colour, download icon
 * and spin animation to data binding, and it handles the row's download tap. The status comes from
 * the adapter's map, keyed by episode.videoId: 1 or an absent key means no task, 6 shows the
 * complete icon, and other values show the spinning downloading icon. Tapping an episode with no
 * task starts a download after network, storage and Wi-Fi checks. Tapping one with a task cancels
 * it, deletes its record and files, and posts "key_update_data" so the panel reloads the map.
 */
package unnamed;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.selnofen.SelnoFenTvApplication;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EpisodeDownloadItem extends BaseObservable {
    private long selectedId;
    private VideoDetail episode;
    /**
     * setStatusMap replaces this with the adapter's shared map. Until then, the empty default
     * makes every episode read as status 1.
     */
    private Map<Integer, Integer> statusMap = new HashMap<>();
    private Context context;

    /**
     * Bound to the icon view. It holds a rotate animation only while the downloading icon is shown
     * and is cleared otherwise.
     */
    public ObservableField<Animation> rotateAnimation = new ObservableField<>((Animation) null);

    public EpisodeDownloadItem(VideoDetail episode) {
        this.episode = episode;
    }

    public String getTitle() {
        return episode.currentVideo.name;
    }

    public int getTextColor() {
        return ResourceUtil.getColorById(isSelected() ? R.color.theme_color : R.color.personal_item_second);
    }

    public boolean isSelected() {
        return selectedId == episode.currentVideo.videoId;
    }

    public boolean isDownloadable() {
        // Returns false for playType 2001. Otherwise it is true when a task exists or the episode
        // is VIP only; for example, status 1 with vipOnly false gives false.
        return episode.playType != 2001 && (getDownloadStatus() != 1 || episode.currentVideo.vipOnly);
    }

    public Drawable getDownloadIcon() {
        // Only episodes with episodeNumber 1 get a state icon; every other number gets dwn_no.
        // Each read of the icon also sets rotateAnimation as a side effect.
        if (episode.episodeNumber == 1) {
            if (getDownloadStatus() == 6) {
                rotateAnimation.set((Animation) null);
                return ResourceUtil.getDrawableById(R.drawable.icn_download_complete);
            } else if (getDownloadStatus() == 1) {
                rotateAnimation.set((Animation) null);
                // With no task there is no icon, unless the episode is VIP only.
                return episode.currentVideo.vipOnly ? ResourceUtil.getDrawableById(R.drawable.dwn_vip) : null;
            } else {
                rotateAnimation.set(AnimationUtils.loadAnimation(context, R.anim.anim_rotate_download));
                return ResourceUtil.getDrawableById(R.drawable.video_downloading);
            }
        }

        rotateAnimation.set((Animation) null);
        return ResourceUtil.getDrawableById(R.drawable.dwn_no);
    }

    public void onDownloadClick() {
        if (getDownloadStatus() == 6) {
            Toast.makeText(context, "该剧集已缓存完毕", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any status other than 1 and 6, such as the 3 that startDownload writes, counts as an
        // active task, so the tap cancels it.
        if (getDownloadStatus() != 1) {
            cancelDownload(episode);
        } else {
            // Checks run in this order: download ban (episodeNumber 0), VIP rule, network, then
            // mounted external storage. On a non-Wi-Fi connection a confirmation dialog appears
            // before the download starts.
            if (episode != null && episode.episodeNumber == 0) {
                Toast.makeText(context, "该影片禁止下载", Toast.LENGTH_SHORT).show();
            } else if (episode != null && episode.currentVideo.vipOnly && !UserManager.INSTANCE.isVipLoggedIn()) {
                Toast.makeText(context, "该影片仅提供VIP下载", Toast.LENGTH_SHORT).show();
            } else {
                if (DeviceUtils.isNetworkConnected(context)) {
                    if (CacheFileUtils.isExternalStorageMounted()) {
                        if (DeviceUtils.isWifiNetwork(context)) {
                            startDownload(episode);
                        } else {
                            showConfirmDialog(episode);
                        }
                    } else {
                        Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "网络无连接", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private int getDownloadStatus() {
        // The panel keys the map by task id, and startDownload creates tasks with episode.videoId
        // as the first argument, so the lookup uses that id rather than currentVideo.videoId.
        return statusMap.containsKey(episode.videoId) ? statusMap.get(episode.videoId) : 1;
    }

    public void setStatusMap(Map<Integer, Integer> downloadStatus) {
        this.statusMap = downloadStatus;
    }

    public void bind(long selectedId, VideoDetail episode) {
        this.selectedId = selectedId;
        this.episode = episode;
        notifyChange();
    }


    /**
     * 下载
     */
    protected void startDownload(VideoDetail episode) {
        // Episodes without a picture (title) are ignored silently. Status 3 goes into the shared map first,
        // so the row shows the in-progress icon before the task is handed over. extraInfos must
        // hold at least one entry.
        if (episode != null && !TextUtils.isEmpty(episode.title)) {
            statusMap.put(episode.videoId, 3);
            // Redraws only this row's bindings; the adapter is not notified.
            notifyChange();

            // The seventh argument is an md5 hex of the first extraInfos entry's count together
            // with the video name.
            DownloadTask task = new DownloadTask(episode.videoId, episode.showId, episode.videoName, episode.showName,
                    episode.title,
                    episode.description,
                    CacheFileUtils.md5Hex(episode.currentVideo.extraInfos.get(0).count, episode.videoName), 0L, 0L,
                    1, SelnoFenTvApplication.getInstance().getDownloadDir(),
                    episode.totalCount, null, 0
            );

            DownloadManager.getInstance().download(task);
            Toast.makeText(context, "已添加到离线缓存", Toast.LENGTH_SHORT).show();

            Map<String, String> map = new HashMap<>();
            map.put("videoid", episode.videoId + "");
            map.put("videoname", episode.videoName);
            map.put("videotype", episode.playType + "");
            map.put("videoflag", episode.videoFlag);
            map.put("showid", episode.showId + "");
            map.put("showname", episode.showName);

            if (episode.currentVideo != null && !TextUtils.isEmpty(episode.currentVideo.extraInfos.get(0).url)) {
                map.put("url", episode.currentVideo.extraInfos.get(0).url);
            }

            EventTracker.onEvent(context, "playing_download", map);
            MobclickAgent.onEvent(context, "playing_download");
        }
    }

    protected void showConfirmDialog(final VideoDetail episode) {
        // Confirming runs startDownload; dismissing does nothing.
        DialogFactory.createNormalDialog(
                context,
                true,
                false,
                view -> onConfirm(episode, view),
                EpisodeDownloadItem::onDialogDismiss
        );
    }

    private static void onDialogDismiss(View view) {
    }

    private void onConfirm(VideoDetail episode, View view) {
        startDownload(episode);
    }

    private void cancelDownload(final VideoDetail episode) {
        final int videoId = episode.videoId;

        ArrayList<DownloadTask> tasks = DownloadManager.getInstance().getTasks();

        // With no tasks, the method returns before posting "key_update_data", so the panel keeps
        // its current map.
        if (DeviceUtils.isCollectionEmpty(tasks)) return;

        for (DownloadTask task : tasks) {
            // Only the first task with a matching id is handled, because the loop breaks after it.
            if (videoId == task.getId()) {
                // A task with status 6 is not removed from the manager, but its stored record and
                // files below are still deleted.
                if (6 != task.getSortIndex()) {
                    DownloadManager.getInstance().removeTask(task);
                    Toast.makeText(context, "已取消缓存", Toast.LENGTH_SHORT).show();
                }

                Map<String, String> map = new HashMap<>();
                map.put("videoId", "" + task.getId());
                map.put("videoName", task.getTitle());
                map.put("showId", "" + task.getType());
                map.put("showName", task.getUrl());
                EventTracker.onEvent(context, "fun_deldownloads", map);
                MobclickAgent.onEvent(context, "download_cancel");

                ApiManager2.getInstance().deleteDownload(task.getId());

                CacheFileUtils.requestDeletePath(task.getPath());
                break;
            }
        }

        // Handled by DownloadEpisodeListView.onEventonReturn, which refetches every task and
        // redraws the list with the new states.
        EventBus.getDefault().post(new EventMessage<>("key_update_data"));
    }


    /**
     * Toasts, the dialog and the animation load all need this context, so the adapter sets it on
     * every bind.
     */
    public void setContext(Context context) {
        this.context = context;
    }

}
