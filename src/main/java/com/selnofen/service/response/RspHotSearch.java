/*
 * Lists hot search entries, each a content id, a content type code and a title. The type int is
 * passed through without being mapped to any meaning here.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspHotSearch {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int content_id;
        private int content_type;
        private String title;

        public int getContent_id() {
            return content_id;
        }

        public int getContent_type() {
            return content_type;
        }

        public String getTitle() {
            return title;
        }
    }
}
