/*
 * Wraps a list of items, each with an id, a title and a thumb string. The getters return the
 * stored references directly, and an absent list stays null rather than becoming empty.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspCooperationItemList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String thumb;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
