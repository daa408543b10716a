/*
 * Holds a page of comments: has_more, first_timestamp, the comments in data and a list of start
 * and end pairs in range. The outer class and both nested classes implement Serializable, which
 * Java serialization needs for every object reached through the fields; a member added to any of
 * them that is not serializable would make writing the object fail.
 */
package com.selnofen.service.response;

import java.io.Serializable;
import java.util.List;

public class RspComments implements Serializable {

    private boolean has_more;
    private long first_timestamp;
    private List<DataBean> data;
    private List<RangeBean> range;

    public boolean isHas_more() {
        return has_more;
    }

    public long getFirst_timestamp() {
        return first_timestamp;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<RangeBean> getRange() {
        return range;
    }

    public static class DataBean implements Serializable {

        /**
         * id and posted_at are longs, while play_position is an int.
         */
        private long id;
        private String nickname;
        private String avatar;
        private String title;
        private String content;
        private String location;
        private String color;
        private int play_position;
        private long posted_at;

        public long getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLocation() {
            return location;
        }

        public String getColor() {
            return color;
        }

        public int getPlay_position() {
            return play_position;
        }

        public long getPosted_at() {
            return posted_at;
        }
    }

    /**
     * A pair of ints, start and end; nothing in this class checks that start is not greater than
     * end.
     */
    public static class RangeBean implements Serializable {

        private int start;
        private int end;

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }
}
