package unnamed;

/**
 * One play record (recent plays and history): the show id, the video last played in it with its
 * name as title, and the show name as display title. The channel's title holds its picture.
 */
public class StreamProgramRecord extends ProgramRecord {
    protected String displayTitle;
    protected String thumbY;

    public static StreamProgramRecord fromChannel(ShowChannelInfo channel) {
        StreamProgramRecord record = new StreamProgramRecord();
        record.id = (long) channel.showId;
        record.contentId = channel.videoId;
        record.contentType = channel.playType;
        record.title = channel.videoName;
        record.displayTitle = channel.showName;
        record.thumbX = channel.title;
        record.thumbY = channel.title;
        return record;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getThumbY() {
        return thumbY;
    }
}
