/*
 * Models a menu page as nested lists: data holds DataBean entries, each with sections. A section
 * has a name, a StyleBean holding an int layout, a list of JumpsBean name and url pairs, and a
 * list of FeedsBean content entries, and a feed can in turn carry its own EpgBean list. Every
 * level is reached only through getters that return the stored lists, and any level may be null
 * when absent, so walking down needs a null check at each step.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspMenuDetail {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Sections keep the order of the list as supplied; nothing here sorts them.
         */
        private List<SectionsBean> sections;

        public List<SectionsBean> getSections() {
            return sections;
        }

        public static class SectionsBean {

            private String name;
            private StyleBean style;
            private List<JumpsBean> jumps;
            private List<FeedsBean> feeds;

            public String getName() {
                return name;
            }

            public StyleBean getStyle() {
                return style;
            }

            public List<JumpsBean> getJumps() {
                return jumps;
            }

            public List<FeedsBean> getFeeds() {
                return feeds;
            }

            /**
             * Wraps only one int. An absent style gives a null StyleBean, while a style present
             * without a layout gives 0.
             */
            public static class StyleBean {

                private int layout;

                public int getLayout() {
                    return layout;
                }
            }

            /**
             * Each jump is just a name and a url string, with no validation of the url.
             */
            public static class JumpsBean {

                private String name;
                private String url;

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }

            public static class FeedsBean {

                private int content_id;
                private int content_type;
                private String title;
                private String thumb_x;
                private String thumb_y;
                private String url;
                private String recommend;
                /**
                 * recommend and overlay are free text strings, stored and returned unchanged.
                 */
                private String overlay;
                private double score;
                /**
                 * Kept as a String rather than a number, so any arithmetic on it needs parsing
                 * first, and a non-numeric value can't be ruled out here.
                 */
                private String online_count;
                private boolean vip_only;
                private boolean limited_free;
                /**
                 * Each feed may carry its own EpgBean list; when it is absent, the getter returns
                 * null rather than an empty list.
                 */
                private List<EpgBean> epg;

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

                public String getUrl() {
                    return url;
                }

                public String getRecommend() {
                    return recommend;
                }

                public String getOverlay() {
                    return overlay;
                }

                public double getScore() {
                    return score;
                }

                public String getOnline_count() {
                    return online_count;
                }

                public boolean isVip_only() {
                    return vip_only;
                }

                public boolean isLimited_free() {
                    return limited_free;
                }

                public List<EpgBean> getEpg() {
                    return epg;
                }

                /**
                 * Has the same fields as RspEpgList's EpgBean minus jump_url, but it is a separate
                 * class, so moving data between the two needs a field-by-field copy.
                 */
                public static class EpgBean {

                    private int id;
                    private String title;
                    private String start;
                    private String end;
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
