/*
 * Returns search hits with a separate found flag. Each DataBean has a content id and type, a
 * title, two thumb strings and a list of PropertiesBean, each holding a list of named tags.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspSearchResult {

    /**
     * found and data are set independently, so a caller can't assume data is non-empty when found
     * is true, or null when it is false.
     */
    private boolean found;
    private List<DataBean> data;

    public boolean isFound() {
        return found;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int content_id;
        private int content_type;
        private String title;
        private String thumb_x;
        private String thumb_y;
        private List<PropertiesBean> properties;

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

        public String getThumb_y() {
            return thumb_y;
        }

        public List<PropertiesBean> getProperties() {
            return properties;
        }

        public static class PropertiesBean {

            /**
             * Tags are grouped per property entry, so collecting every tag name means looping over
             * properties and then over tags.
             */
            private List<TagsBean> tags;

            public List<TagsBean> getTags() {
                return tags;
            }

            public static class TagsBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
