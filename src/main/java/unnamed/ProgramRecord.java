package unnamed;

import java.io.Serializable;

/**
 * One stored favourite, as ApiManager2 reads it back. id is the show id; contentId is the video
 * the show was playing when it was kept.
 */
public class ProgramRecord implements Serializable {
    protected Long id;
    protected int contentId;
    protected int contentType;
    protected String title;
    protected String thumbX;
    protected String recommend;

    public Long getId() {
        return id;
    }

    public int getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbX() {
        return thumbX;
    }

    public String getRecommend() {
        return recommend;
    }
}
