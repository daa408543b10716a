/*
 * List entry built from a menu feed. It exposes the feed's title, thumb_x image and recommend text
 * through the AdBase getters, and keeps the feed's url.
 */
package unnamed;

import com.selnofen.service.response.RspMenuDetail;

public class LinkItem extends AdBase {

    /**
     * All four fields are final and are set once from the feed.
     */
    private final String title;
    private final String url;
    private final String image;
    private final String recommend;

    public LinkItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feedsBean) {
        title = feedsBean.getTitle();
        url = feedsBean.getUrl();
        image = feedsBean.getThumb_x();
        recommend = feedsBean.getRecommend();
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return recommend;
    }

    public String getUrl() {
        return url;
    }

}
