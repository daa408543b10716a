package unnamed;

import com.selnofen.types.ChannelInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowChannelInfo extends ChannelInfo implements Serializable {
    public ChannelItem detail = new ChannelItem();
    public String title;
    public String coverUrl;
    public String subtitle;

    public ArrayList<ChannelItem> relatedVideos;

    public ShowChannelInfo() {}

    /**
     * Copies the identifiers from a ContentItem. title, coverUrl and subtitle stay null, and detail
     * is a fresh ChannelItem.
     */
    public ShowChannelInfo(ContentItem record) {
        showId = record.getContentId();
        showName = record.getDisplayTitle();
        videoId = record.getContentKey();
        videoName = record.getTitleText();
        playType = record.getContentType();
    }

    /**
     * Two ShowChannelInfos are equal by videoId alone. Any other object falls back to the inherited
     * equals.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ShowChannelInfo) {
            ShowChannelInfo channel = (ShowChannelInfo) obj;
            return this.videoId == channel.videoId;
        }
        return super.equals(obj);
    }
}
