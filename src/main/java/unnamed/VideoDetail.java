/*
 * Detail state for a video that extends ShowChannelInfo with the current episode, the episode
 * list, tags and a description. fillFrom switches it to another VideoData by copying that video's
 * fields over, and clone goes through copy.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoDetail extends ShowChannelInfo implements Serializable, Cloneable {
    public int totalCount;
    /**
     * Starts at 1 until fillFrom copies an episode number.
     */
    public int episodeNumber = 1;

    public VideoData currentVideo;
    public ArrayList<VideoData> episodes;
    public List<PropertyItem> tags;
    public String description;

    public VideoDetail() {
    }

    public VideoDetail(ContentItem item) {
        super(item);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof VideoDetail) {
            VideoDetail video = (VideoDetail) o;
            // Only videoId decides equality between two details; other objects go to the parent's
            // equals.
            return this.videoId == video.videoId;
        }
        return super.equals(o);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public void fillFrom(VideoData data) {
        currentVideo = data;
        // tags and relatedVideos take the same list objects the VideoData holds, so later changes
        // to those lists show up in both.
        this.tags = data.tags;
        String videoName = data.name;

        this.videoName = videoName;
        this.videoId = data.videoId;
        this.isVipOnly = data.vipOnly;
        this.relatedVideos = data.extraInfos;
        this.episodeNumber = data.episodeNumber;
    }

    public VideoDetail copy() {
        VideoDetail clone = null;
        try {
            clone = (VideoDetail) super.clone();
        } catch (CloneNotSupportedException e) {
            // should never happen
            e.printStackTrace();
        }
        return clone;
    }
}
