/*
 * Abstract base for listable content that copies fields out of several service response beans or
 * local program records into one common shape. Each constructor fills only the fields its source
 * provides and leaves the rest at null or 0; some fix contentType to a constant instead of reading
 * it. Subclasses call one of these constructors, then adjust fields or supply the AdBase getters;
 * the getters here only return the stored values.
 */
package unnamed;

import com.selnofen.service.response.RspCooperationItemList;
import com.selnofen.service.response.RspFilterVideo;
import com.selnofen.service.response.RspMenuDetail;
import com.selnofen.service.response.RspRecommends;
import com.selnofen.service.response.RspSearchResult;

import java.io.Serializable;

public abstract class ContentItem extends AdBase implements Serializable {

    protected String title;
    protected String thumbX;
    protected String thumbY;
    protected String recommend;
    protected String displayTitle;
    protected int vipType;
    protected int contentType;
    protected int contentKey;
    protected int contentId;
    private String onlineCount;

    public ContentItem() {

    }

    /**
     * Sets contentType to 4 and leaves contentKey at 0, since this source supplies only an id.
     */
    public ContentItem(RspCooperationItemList.DataBean dataBean) {
        contentId = dataBean.getId();
        displayTitle = dataBean.getTitle();
        title = dataBean.getTitle();
        thumbX = dataBean.getThumb();
        contentType = 4;
    }

    public ContentItem(RspRecommends.DataBean dataBean) {
        contentType = dataBean.getContent_type();
        contentKey = dataBean.getContent_id();
        contentId = dataBean.getContent_id();
        thumbX = dataBean.getThumb_x();
        recommend = dataBean.getRecommend();
        displayTitle = dataBean.getTitle();
        title = dataBean.getTitle();
        // vip_only wins over limited_free: both true gives 1, only limited_free gives 2, neither
        // gives 0.
        vipType = dataBean.isVip_only() ? 1 : dataBean.isLimited_free() ? 2 : 0;
    }

    public ContentItem(RspSearchResult.DataBean dataBean) {
        thumbX = dataBean.getThumb_x();
        thumbY = dataBean.getThumb_y();
        title = dataBean.getTitle();
        displayTitle = dataBean.getTitle();
        contentId = dataBean.getContent_id();
        contentKey = dataBean.getContent_id();
        contentType = dataBean.getContent_type();
    }

    /**
     * The only constructor that fills onlineCount; contentType stays 0 here unless a subclass sets
     * it.
     */
    public ContentItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feedsBean) {
        thumbX = feedsBean.getThumb_x();
        thumbY = feedsBean.getThumb_y();
        title = feedsBean.getTitle();
        displayTitle = feedsBean.getTitle();
        vipType = feedsBean.isVip_only() ? 1 : feedsBean.isLimited_free() ? 2 : 0;
        contentId = feedsBean.getContent_id();
        contentKey = feedsBean.getContent_id();
        recommend = feedsBean.getRecommend();
        onlineCount = feedsBean.getOnline_count();
    }

    public ContentItem(RspFilterVideo.VideoBean videoBean) {
        // contentId and contentKey both take the video id, and the description fills recommend.
        contentId = videoBean.getId();
        contentKey = videoBean.getId();
        thumbX = videoBean.getThumb_x();
        thumbY = videoBean.getThumb_y();
        contentType = 1;
        title = videoBean.getTitle();
        displayTitle = videoBean.getTitle();
        vipType = videoBean.isVip_only() ? 1 : videoBean.isLimited_free() ? 2 : 0;
        recommend = videoBean.getDescription();
    }

    public ContentItem(StreamProgramRecord programRecord) {
        contentType = programRecord.getContentType();
        contentKey = programRecord.getContentId();
        thumbX = programRecord.getThumbX();
        thumbY = programRecord.getThumbY();
        recommend = programRecord.getRecommend();
        title = programRecord.getTitle();
        // contentId comes from the record's own id, converted with intValue, while contentKey
        // holds its content id, so the two can differ for records.
        contentId = programRecord.getId().intValue();
        displayTitle = programRecord.getDisplayTitle();
    }

    public ContentItem(ProgramRecord programRecord) {
        contentType = programRecord.getContentType();
        contentKey = programRecord.getContentId();
        thumbX = programRecord.getThumbX();
        recommend = programRecord.getRecommend();
        title = programRecord.getTitle();
        contentId = programRecord.getId().intValue();
        // displayTitle repeats the title here, whereas the stream-record constructor reads a
        // separate display title.
        displayTitle = programRecord.getTitle();
    }

    public String getThumbY() {
        return thumbY;
    }

    public String getTitleText() {
        return title;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public int getVipType() {
        return vipType;
    }

    public int getContentId() {
        return contentId;
    }

    public int getContentKey() {
        return contentKey;
    }

    public int getContentType() {
        return contentType;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getOnlineCount() {
        return onlineCount;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

}
