/*
 * Menu feed entry built on ContentItem's feed constructor, then forced to contentType 2 with
 * contentId 0.
 */
package unnamed;

import com.selnofen.service.response.RspMenuDetail;

public class MenuFeedItem extends ContentItem {

    private String overlay;
    private String score;
    private VideoData video;

    public MenuFeedItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feedsBean) {
        super(feedsBean);

        this.contentType = 2;
        this.contentId = 0;

        video = new VideoData();
        overlay = feedsBean.getOverlay();
        // score holds the text form of the feed's score value.
        score = String.valueOf(feedsBean.getScore());
    }

    /**
     * Because contentId is cleared, the feed's content id survives only in contentKey, which is
     * what this returns.
     */
    public int getVideoId() {
        return contentKey;
    }

    @Override
    public String getImage() {
        return thumbX;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return getRecommend();
    }

}
