/*
 * Holds the videos returned for a filter. Each VideoBean carries an id, title and description, two
 * thumb strings, a score, two access flags and two date strings.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspFilterVideo {

    private List<VideoBean> data;

    public List<VideoBean> getData() {
        return data;
    }

    public static class VideoBean {

        private int id;
        private String title;
        private String description;
        private String thumb_x;
        private String thumb_y;
        /**
         * A double, so a fractional score such as 8.5 is kept; an unset score reads 0.0.
         */
        private double score;
        /**
         * vip_only and limited_free are separate flags; this class does nothing to reconcile a
         * case where both are true.
         */
        private boolean vip_only;
        private boolean limited_free;
        /**
         * Both times stay raw strings, so comparing them with the current time needs parsing
         * elsewhere.
         */
        private String released_at;
        private String expired_at;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getThumb_x() {
            return thumb_x;
        }

        public String getThumb_y() {
            return thumb_y;
        }

        public double getScore() {
            return score;
        }

        public boolean isVip_only() {
            return vip_only;
        }

        public boolean isLimited_free() {
            return limited_free;
        }

        public String getReleased_at() {
            return released_at;
        }

        public String getExpired_at() {
            return expired_at;
        }
    }
}
