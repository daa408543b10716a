/*
 * Holds a list of groups, each with an id, a name and sections; a section pairs a style with
 * feeds, and a feed carries its content ids, title, thumbnail, two access flags and a list of
 * programmes. Data flows only downward through getters, from list to group, section, feed and
 * programme. Apart from setData, no class in the tree can be changed after it is built, and any
 * list or object in it may be null when unset.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspAllStream {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The only setter in the tree: a caller can replace the whole list, but not any nested bean.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private List<SectionsBean> sections;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<SectionsBean> getSections() {
            return sections;
        }

        public static class SectionsBean {

            private StyleBean style;
            private List<FeedsBean> feeds;

            public StyleBean getStyle() {
                return style;
            }

            public List<FeedsBean> getFeeds() {
                return feeds;
            }

            public static class StyleBean {

                /**
                 * A section's style holds only this one int, so a section's look reduces to a
                 * single number.
                 */
                private int layout;

                public int getLayout() {
                    return layout;
                }
            }

            public static class FeedsBean {

                private int content_id;
                private int content_type;
                private String title;
                private String thumb_x;
                /**
                 * vip_only and limited_free are separate flags, so a feed can have both true; no
                 * code here ranks one over the other.
                 */
                private boolean vip_only;
                private boolean limited_free;
                private List<EpgsBean> epgs;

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

                public boolean isVip_only() {
                    return vip_only;
                }

                public boolean isLimited_free() {
                    return limited_free;
                }

                public List<EpgsBean> getEpgs() {
                    return epgs;
                }

                public static class EpgsBean {

                    private int id;
                    private String title;
                    /**
                     * start and end are strings, not times, so any duration or ordering needs
                     * parsing by the caller.
                     */
                    private String start;
                    private String end;
                    /**
                     * stream_id and blocked take 0 and false when unset, so a caller cannot tell
                     * those values apart from an absent field.
                     */
                    private int stream_id;
                    private boolean blocked;

                    public int getId() {
                        return id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getStart() {
                        return start;
                    }

                    public String getEnd() {
                        return end;
                    }

                    public int getStream_id() {
                        return stream_id;
                    }

                    public boolean isBlocked() {
                        return blocked;
                    }
                }
            }
        }
    }
}
