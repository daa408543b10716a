/*
 * Serializable record of one program guide entry. Public fields hold its name, its times as both
 * strings and longs, its show, video, channel and column ids, and display flags. Two entries are
 * equal when they share videoId and startTime, and hashCode mixes the same two fields, so equal
 * entries hash alike in sets and maps.
 */
package unnamed;

import java.io.Serializable;

public class Epg implements Serializable {
    public boolean flagged = false;
    public String name;

    public String startTimeString;
    public String endTimeString;
    public String dateString;
    public String weekString;
    public long startTime;
    public long endTime;
    public int epgId;
    public int showId;
    public String showName;

    public int videoId;
    public boolean isReviewAllowed;
    public String videoName;
    /**
     * Stays -1 until a play type is assigned.
     */
    public int playType = -1;
    public String image;

    public int channelId;
    public int columnId;
    public String columnName;
    public String duration;
    public String note;
    public String contentPictures;
    public boolean recommended;
    public String tpId;

    public boolean canRecord;
    public int isCurrent;
    public String extraInfo;
    public boolean hidden;

    @Override
    public String toString() {
        return ("EPG{" +
                "name='" + name + '\'' +
                ", startTimeAsLong=" + startTime +
                ", endTimeAsLong=" + endTime +
                ", startTimeAsString='" + startTimeString + '\'' +
                ", endTimeAsString='" + endTimeString + '\'' +
                ", dateAsString='" + dateString + '\'' +
                ", weekAsString='" + weekString + '\'' +
                ", id=" + epgId +
                ", showId=" + showId +
                ", showName='" + showName + '\'' +
                ", videoId=" + videoId +
                ", isReviewAllowed=" + isReviewAllowed +
                ", videoName='" + videoName + '\'' +
                ", playType=" + playType +
                ", image='" + image + '\'' +
                ", duration='" + duration + '\'' +
                ", note='" + note + '\'' +
                ", contentPictrues='" + contentPictures + '\'' +
                ", canRecord=" + canRecord +
                ", isCurrent=" + isCurrent +
                ", channel_id=" + channelId +
                ", columnid=" + columnId +
                ", columnName='" + columnName + '\'' +
                ", isRecommended=" + recommended +
                ", tpId='" + tpId + '\'' +

                '}');
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Epg)) {
            return false;
        }

        Epg other = (Epg) o;

        // Every other field is ignored, so two entries with different names but the same video and
        // start time are equal.
        return (this.videoId == (other.videoId)
                && (this.startTime == other.startTime));

    }

    @Override
    public int hashCode() {
        // The long is folded into an int by XORing its high and low halves; videoId 2 with
        // startTime 5 gives 31*2+5 = 67.
        return 31 * videoId + (int) (startTime ^ (startTime >>> 32));
    }
}
