/*
 * Combines an error code and message with a list of recommended entries. Each entry has a content
 * id and type, a title, one thumb string, a recommend text and two access flags.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspRecommends {

    /**
     * When unset, this int reads 0, so a missing code and a code of 0 look the same to callers.
     */
    private int err_code;
    private String err_msg;
    /**
     * May be null when absent, whatever err_code holds; nothing here ties the two together.
     */
    private List<DataBean> data;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int content_id;
        private int content_type;
        private String title;
        private String thumb_x;
        private String recommend;
        private boolean vip_only;
        private boolean limited_free;

        public int getContent_id() {
            return content_id;
        }

        public int getContent_type() {
            return content_type;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb_x() {
            return thumb_x;
        }

        public String getRecommend() {
            return recommend;
        }

        public boolean isVip_only() {
            return vip_only;
        }

        public boolean isLimited_free() {
            return limited_free;
        }
    }
}
