/*
 * Serializable pairing of one video entry with a download state. The state is one of the three
 * STATE constants, and fromUrlLists wraps a list of videos in their order.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelDwn implements Serializable{
    public static final int STATE_DOWNLOADED = 1;
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_UNDOWNLOAD = -1;

    public VideoData urlList;
    /**
     * -1 equals STATE_UNDOWNLOAD, so a fresh instance counts as not downloaded.
     */
    public int downloadType = -1;

    @Override
    public String toString() {
        return "ChannelDwn{" +
                "mChannleUrlLists=" + urlList +
                ", dwnType=" + downloadType +
                '}';
    }

    /**
     * Each entry is marked downloaded; an empty input gives a new empty list, and a null list
     * throws at the loop.
     */
    public static ArrayList<ChannelDwn> fromUrlLists(List<VideoData> urlLists) {
        ArrayList<ChannelDwn> list = new ArrayList<>();
        for(VideoData temp: urlLists) {
            ChannelDwn item = new ChannelDwn();
            item.urlList = temp;
            item.downloadType = STATE_DOWNLOADED;
            list.add(item);
        }
        return list;
    }
}
