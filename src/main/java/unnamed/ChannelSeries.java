/*
 * Serializable page of channel results: four paging counters from the response, plus a list of
 * VideoData entries and a list of ChannelDwn groups. toString prints the counters and the video
 * list but not channelGroups.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class ChannelSeries implements Serializable {

    public int pageSize;        // 整型 返回多少条记录
    public int totalResults;    // 整型 一共多少条记录
    public int totalPages;      // 整型 一共多少个逻辑页面
    public int currentPage;     // 整型 现在是第几个逻辑页面

    public List<VideoData> channelUrlLists;
    public List<ChannelDwn> channelGroups;

    @Override
    public String toString() {
        return ("ChannelSeries{" +
                "pageSize=" + pageSize +
                ", totalResults=" + totalResults +
                ", totalPages=" + totalPages +
                ", currentPage=" + currentPage +
                ", mChannleUrlLists=" + channelUrlLists +
                '}');
    }
}
