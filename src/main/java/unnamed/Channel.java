package unnamed;

import com.selnofen.types.ChannelInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class Channel extends ChannelInfo implements Serializable {
    public DefinitionItem detail = new DefinitionItem();
    public String title;
    public String coverUrl;
    public String subtitle;

    public ArrayList<DefinitionItem> relatedVideos;

    public Channel() {}

    /**
     * Copies the identifiers from a Record. title, coverUrl and subtitle stay null, and detail is
     * a fresh DefinitionItem.
     */
    public Channel(Record record) {
        showId = record.getContentId();
        showName = record.getDisplayTitle();
        videoId = record.getContentKey();
        videoName = record.getTitleText();
        playType = record.getContentType();
    }

    /**
     * Two Channels are equal by videoId alone. Any other object falls back to the inherited
     * equals.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Channel) {
            Channel channel = (Channel) obj;
            return this.videoId == channel.videoId;
        }
        return super.equals(obj);
    }
}
