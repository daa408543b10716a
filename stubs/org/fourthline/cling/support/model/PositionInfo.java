// Stand-in for Cling (org.fourthline.cling), which no registry serves: where a renderer is in its
// track. Times are UPnP "H:MM:SS" strings (fractions of a second allowed); the Seconds getters
// parse them and throw IllegalArgumentException for anything else, e.g. NOT_IMPLEMENTED.
package org.fourthline.cling.support.model;

public class PositionInfo {
    private final long track;
    private final String trackDuration;
    private final String trackURI;
    private final String relTime;
    private final String absTime;

    public PositionInfo() {
        this(0, "00:00:00", null, "00:00:00", "00:00:00");
    }

    public PositionInfo(long track, String trackDuration, String trackURI, String relTime, String absTime) {
        this.track = track;
        this.trackDuration = trackDuration;
        this.trackURI = trackURI;
        this.relTime = relTime;
        this.absTime = absTime;
    }

    public long getTrack() {
        return track;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getTrackURI() {
        return trackURI;
    }

    public String getRelTime() {
        return relTime;
    }

    public String getAbsTime() {
        return absTime;
    }

    public long getTrackDurationSeconds() {
        return toSeconds(trackDuration);
    }

    public long getTrackElapsedSeconds() {
        return toSeconds(relTime);
    }

    static long toSeconds(String time) {
        if (time == null || !time.matches("\\d+:\\d{1,2}:\\d{1,2}(\\.\\d+)?")) {
            throw new IllegalArgumentException("not a time: " + time);
        }
        String[] parts = time.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60
                + (long) Double.parseDouble(parts[2]);
    }
}
