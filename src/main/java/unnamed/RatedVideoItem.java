/*
 * Content entry that adds a score string, and for menu feeds an overlay, to ContentItem. Its
 * AdBase getters expose thumbX, title and recommend.
 */
package unnamed;

import com.selnofen.service.response.RspFilterVideo;
import com.selnofen.service.response.RspMenuDetail;
import com.selnofen.service.response.RspRecommends;
import com.selnofen.service.response.RspSearchResult;

public class RatedVideoItem extends ContentItem {
    private String overlay;
    private String score;
    private VideoData video;

    public RatedVideoItem(StreamProgramRecord streamProgramRecord) {
        super(streamProgramRecord);
    }

    public RatedVideoItem(ProgramRecord programRecord) {
        super(programRecord);
    }

    public RatedVideoItem(RspRecommends.DataBean dataBean) {
        super(dataBean);
    }

    public RatedVideoItem(RspSearchResult.DataBean dataBean) {
        super(dataBean);
        String score = "";
        try {
            // Takes the first tag name of the first property. A null or empty list at any step is
            // caught and leaves score as the empty string.
            score = dataBean.getProperties().get(0).getTags().get(0).getName();
        } catch (Exception ignored) {
        }
        this.score = score;

        video = new VideoData();
    }

    public RatedVideoItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feedsBean) {
        super(feedsBean);
        // Replaces the 0 that the feed constructor leaves in contentType.
        this.contentType = 1;
        video = new VideoData();
        overlay = feedsBean.getOverlay();
        score = String.valueOf(feedsBean.getScore());
    }

    public RatedVideoItem(RspFilterVideo.VideoBean bean) {
        super(bean);
        // A score of -1 becomes null; any other value becomes its String.valueOf text.
        this.score = bean.getScore() == -1 ? null : String.valueOf(bean.getScore());

        video = new VideoData();
    }

    public String getOverlay() {
        return overlay;
    }

    public String getScore() {
        return score;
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
