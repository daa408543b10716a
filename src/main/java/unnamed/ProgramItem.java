/*
 * Program entry that adds current and next guide entries, a guide title, a source key and a list
 * index to ContentItem. Most constructors defer to ContentItem. The stream-feed constructors fill
 * fields themselves and convert up to two epgs with toStreamEpg. The menu-feed constructor
 * converts them with toEpg and keeps the first epg's title as a fallback. getContent prefers the
 * current epg's name and falls back to that title.
 */
package unnamed;

import android.text.TextUtils;

import com.selnofen.service.response.RspAllStream;
import com.selnofen.service.response.RspCooperationItemList;
import com.selnofen.service.response.RspMenuDetail;
import com.selnofen.service.response.RspRecommends;
import com.selnofen.service.response.RspSearchResult;

public class ProgramItem extends ContentItem {

    private String epgTitle;

    private Epg currentEpg;
    private Epg nextEpg;
    private String sourceKey;
    /**
     * Stays -1 unless the three-argument stream constructor supplies an index.
     */
    private int index = -1;
    private int position;

    public ProgramItem(ProgramRecord programRecord) {
        super(programRecord);
    }

    /**
     * Calls no field-copying ContentItem constructor, so contentType, recommend and thumbY keep
     * their defaults here.
     */
    public ProgramItem(RspAllStream.DataBean.SectionsBean.FeedsBean feeds, String sourceKey) {
        this.sourceKey = sourceKey;
        thumbX = feeds.getThumb_x();
        title = feeds.getTitle();
        displayTitle = feeds.getTitle();
        // Same vip mapping as ContentItem: vip_only gives 1, otherwise limited_free gives 2, else
        // 0.
        vipType = feeds.isVip_only() ? 1 : feeds.isLimited_free() ? 2 : 0;
        contentId = feeds.getContent_id();
        contentKey = feeds.getContent_id();

        // Entries missing from a null or short epg list leave the matching epg null.
        currentEpg = feeds.getEpgs() != null && feeds.getEpgs().size() > 0 ? toStreamEpg(feeds.getEpgs().get(0)) : null;
        nextEpg = feeds.getEpgs() != null && feeds.getEpgs().size() > 1 ? toStreamEpg(feeds.getEpgs().get(1)) : null;
    }

    public ProgramItem(StreamProgramRecord streamProgramRecord) {
        super(streamProgramRecord);
    }

    public ProgramItem(RspRecommends.DataBean dataBean) {
        super(dataBean);
    }

    public ProgramItem(RspCooperationItemList.DataBean dataBean) {
        super(dataBean);
    }

    public ProgramItem(RspSearchResult.DataBean dataBean) {
        super(dataBean);

        final VideoEntry videoEntry = new VideoEntry();
        videoEntry.videoId = dataBean.getContent_id();
        videoEntry.showId = dataBean.getContent_id();
        videoEntry.showName = dataBean.getTitle();
        videoEntry.title = dataBean.getThumb_x();
        videoEntry.videoName = dataBean.getTitle();
    }

    public ProgramItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feeds) {
        super(feeds);
        try {
            // A null list, or one shorter than two, throws here and the exception is swallowed.
            // With a single epg, currentEpg is already set when reading index 1 fails, so nextEpg
            // is left null.
            this.currentEpg = ProgramItem.toEpg(feeds.getEpg().get(0));
            this.nextEpg = ProgramItem.toEpg(feeds.getEpg().get(1));
        } catch (Exception ignored) {

        }
        // Set after the super call, so it replaces the 0 that the feed constructor leaves.
        this.contentType = 4;
        // Runs outside the try, so a missing epg list still yields the empty-string title.
        this.epgTitle = extractEpgTitle(feeds);
    }

    public ProgramItem(RspAllStream.DataBean.SectionsBean.FeedsBean feeds, String sourceKey, int index) {
        this(feeds, sourceKey);
        this.index = index;
    }

    /**
     * A null bean gives null. Otherwise it copies the id, title, parsed start and end, and stream
     * id, and sets review allowed to the inverse of blocked.
     */
    private static Epg toEpg(RspMenuDetail.DataBean.SectionsBean.FeedsBean.EpgBean epgBean) {
        if (epgBean != null) {
            Epg epg = new Epg();
            epg.epgId = epgBean.getId();
            epg.name = epgBean.getTitle();
            epg.startTime = TimeFormatUtils.parseIso8601Millis(epgBean.getStart());
            epg.endTime = TimeFormatUtils.parseIso8601Millis(epgBean.getEnd());
            epg.showId = epgBean.getStream_id();
            epg.isReviewAllowed = !epgBean.isBlocked();
            return epg;
        }
        return null;
    }

    /**
     * Same mapping as toEpg, applied to the all-stream response's epg type.
     */
    private Epg toStreamEpg(RspAllStream.DataBean.SectionsBean.FeedsBean.EpgsBean epgBean) {
        if (epgBean != null) {
            Epg epg = new Epg();
            epg.epgId = epgBean.getId();
            epg.name = epgBean.getTitle();
            epg.startTime = TimeFormatUtils.parseIso8601Millis(epgBean.getStart());
            epg.endTime = TimeFormatUtils.parseIso8601Millis(epgBean.getEnd());
            epg.showId = epgBean.getStream_id();
            epg.isReviewAllowed = !epgBean.isBlocked();
            return epg;
        }
        return null;
    }

    private static String extractEpgTitle(RspMenuDetail.DataBean.SectionsBean.FeedsBean dataBean) {
        String epgTitle = "";
        // Stays "" unless the list has a first entry with a non-null title.
        if (dataBean.getEpg()!=null && dataBean.getEpg().size()>0){
            if (dataBean.getEpg().get(0).getTitle()!=null){
                epgTitle = dataBean.getEpg().get(0).getTitle();
            }
        }
        return epgTitle;
    }

    public Epg getCurrentEpg() {
        return currentEpg;
    }

    public Epg getNextEpg() {
        return nextEpg;
    }

    public String getEpgTitle() {
        return epgTitle;
    }

    @Override
    public String getRecommend() {
        return recommend;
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
        String epgTitle;
        // A null or empty current epg name falls through to epgTitle, which may be null for
        // constructors that never set it.
        if (getCurrentEpg()!=null && !TextUtils.isEmpty(getCurrentEpg().name)) {
            epgTitle = getCurrentEpg().name;
        } else {
            epgTitle = getEpgTitle();
        }
        return epgTitle;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public int getIndex() {
        return index;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }


}
