/*
 * Serializable description of one video or episode, with ids, names, episode numbers, tags and
 * related ChannelItem extras.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoData implements Serializable {
    public String contentId;
    public int videoId;

    public int showId;

    public String description;
    public String name;
    public int season;
    public int totalEpisodes;
    public int episodeNumber;
    public int playType;
    public boolean vipOnly;

    public List<PropertyItem> tags;
    public String coverUrl;
    public ArrayList<ChannelItem> extraInfos;

    @Override
    public boolean equals(Object o) {
        if (o instanceof VideoData) {
            VideoData video = (VideoData) o;
            // Two VideoData objects are equal when their contentId strings match; any other object
            // type falls back to Object identity.
            return this.contentId.equals(video.contentId);
        }
        return super.equals(o);
    }

}
