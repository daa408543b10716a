/*
 * View model for one episode picker row. It supplies the title and the selection colour to data
 * binding and plays the episode on tap.
 */
package unnamed;

import android.databinding.BaseObservable;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

public class EpisodeSelectionItem extends BaseObservable {
    private long selectedId;
    private VideoDetail episode;
    private int position;

    public EpisodeSelectionItem(VideoDetail episode) {
        this.episode = episode;
    }

    public String getTitle() {
        return episode.currentVideo.name;
    }

    public int getTextColor() {
        return ResourceUtil.getColorById(isSelected() ? R.color.theme_color : R.color.play_text_white);
    }

    /**
     * Saves the episode under its playType, then posts two EventMessages that both carry the
     * episode. Only the first of them is tagged "剧集".
     */
    public void onPlayClick() {
        ApiManager2.getInstance().saveEpisode(episode.playType, episode, null);

        EventMessage msg = new EventMessage<>(5242883, episode);
        msg.tag = "剧集";
        EventBus.getDefault().post(msg);
        EventBus.getDefault().post(new EventMessage<>(393271, episode));
    }

    /**
     * Selection is by currentVideo.videoId, not by list position.
     */
    public boolean isSelected() {
        return selectedId == episode.currentVideo.videoId;
    }

    public void bind(long selectedId, VideoDetail episode) {
        this.selectedId = selectedId;
        this.episode = episode;
        notifyChange();
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
