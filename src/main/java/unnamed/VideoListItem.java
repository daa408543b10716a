/*
 * List row for a video, built either from a ShowChannelInfo or from a DownloadGroup. It exposes
 * show and video ids, names and a play type.
 */
package unnamed;

import java.io.Serializable;

public class VideoListItem extends AdBase implements Serializable {
    protected String title;
    protected String image;
    protected String content;

    private String videoName;
    private int videoId;
    private String showName;
    private int playType;
    private int showId;


    public VideoListItem(ShowChannelInfo videoEntry) {
        // The image comes from the entry's title field.
        image = videoEntry.title;
        videoName = videoEntry.videoName;
        showName = videoEntry.showName;
        showId = videoEntry.showId;
        videoId = videoEntry.videoId;
        playType = videoEntry.playType;

    }

    public VideoListItem(DownloadGroup group) {
        // Reads the group's first task, so the group must hold at least one task; that task's type
        // becomes showId and its id becomes videoId.
        showId = group.getTasks().get(0).getType();
        videoId = group.getTasks().get(0).getId();
        // videoName and playType keep their defaults on this path.
        showName = group.getGroupName();
        image = group.getImagePath();
    }

    public int getShowId() {
        return showId;
    }

    public String getShowName() {
        return showName;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getPlayType() {
        return playType;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

}
