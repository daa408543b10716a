/*
 * Filter-result video that adds release and expiry strings, copied as given from the bean, to the
 * scored item that RatedVideoItem builds.
 */
package unnamed;

import com.selnofen.service.response.RspFilterVideo;

public class TimedVideoItem extends RatedVideoItem {

    private String releasedAt;
    private String expiredAt;

    public TimedVideoItem(RspFilterVideo.VideoBean videoBean) {
        super(videoBean);
        this.releasedAt = videoBean.getReleased_at();
        this.expiredAt = videoBean.getExpired_at();
    }

    public String getReleasedAt() {
        return releasedAt;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

}
