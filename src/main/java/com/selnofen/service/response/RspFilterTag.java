/*
 * Nests lists two levels deep: each GroupBean has a name and a TagBean list, and each tag pairs an
 * int id with a name.
 */
package com.selnofen.service.response;

import java.util.List;

/**
 * A category's filter tags, in groups (type, area, year...).
 */
public class RspFilterTag {
    private List<GroupBean> data;

    public List<GroupBean> getData() {
        return data;
    }

    public static class GroupBean {
        private String name;
        private List<TagBean> tags;

        public String getName() {
            return name;
        }

        public List<TagBean> getTags() {
            return tags;
        }
    }

    /**
     * TagBean sits directly in RspFilterTag, not inside GroupBean, so other code refers to it as
     * RspFilterTag.TagBean.
     */
    public static class TagBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
