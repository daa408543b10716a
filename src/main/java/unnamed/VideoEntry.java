package unnamed;

import java.io.Serializable;

/**
 * Playable entry that adds a cover and an Epg to ShowChannelInfo; two entries are equal when their
 * videoId matches.
 */
public class VideoEntry extends ShowChannelInfo implements Serializable {
    public String cover;
    public Epg epg;

    public VideoEntry() {
    }

    public VideoEntry(ContentItem item) {
        super(item);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof VideoEntry) {
            VideoEntry video = (VideoEntry) o;
            return this.videoId == video.videoId;
        }
        return super.equals(o);
    }

}
