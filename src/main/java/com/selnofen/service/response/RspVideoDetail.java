/*
 * Read-only model of a video-detail response: one data object holding the show's own fields, its
 * property groups with tags, and its episodes, each episode carrying its own property groups and
 * play variants with address lists. No constructor or setter assigns any field, so whatever fills
 * these objects must write the fields directly; until then ints read 0, booleans false, and
 * strings and lists null. Field names keep their underscored form, and the getters mirror those
 * names.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspVideoDetail {

    /**
     * Null until filled, so getData returns null for a response that lacked the object and callers
     * must check it before reading.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The show itself: id, title, image address, episode count, flags and red-packet texts, with
     * its property groups and episode list. total_episode is its own stored number and is not
     * computed from the size of episodes.
     */
    public static class DataBean {

        private int id;
        private String title;
        private String thumb_x;
        private int total_episode;
        private boolean vip_only;
        private boolean commentable;
        private String red_packet;
        private String red_packet_title;
        /**
         * Either list stays null when never filled, so a missing list and an empty one are
         * different states for callers.
         */
        private List<PropertiesBean> properties;
        private List<EpisodesBean> episodes;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb_x() {
            return thumb_x;
        }

        public int getTotal_episode() {
            return total_episode;
        }

        public boolean isVip_only() {
            return vip_only;
        }

        public boolean isCommentable() {
            return commentable;
        }

        public String getRed_packet() {
            return red_packet;
        }

        public String getRed_packet_title() {
            return red_packet_title;
        }

        public List<PropertiesBean> getProperties() {
            return properties;
        }

        public List<EpisodesBean> getEpisodes() {
            return episodes;
        }

        /**
         * A named group of tags for the show; each tag holds only a name.
         */
        public static class PropertiesBean {

            private String name;
            private List<TagsBean> tags;

            public String getName() {
                return name;
            }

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

        /**
         * One episode: its id, sort value, number and title as given, duration, flags and its own
         * property groups and play variants.
         */
        public static class EpisodesBean {

            private int id;
            private int sort;
            private String number;
            private String title;
            private int duration;
            private String nominate;
            private boolean downloadable;
            private boolean vip_only;
            /**
             * This is EpisodesBean.PropertiesBean, a separate type with the same shape as
             * DataBean.PropertiesBean, so a list of one cannot be assigned to the other.
             */
            private List<PropertiesBean> properties;
            private List<PlayUrlsBean> play_urls;

            public int getId() {
                return id;
            }

            public int getSort() {
                return sort;
            }

            public String getNumber() {
                return number;
            }

            public String getTitle() {
                return title;
            }

            public int getDuration() {
                return duration;
            }

            public String getNominate() {
                return nominate;
            }

            public boolean isDownloadable() {
                return downloadable;
            }

            public boolean isVip_only() {
                return vip_only;
            }

            public List<PropertiesBean> getProperties() {
                return properties;
            }

            public List<PlayUrlsBean> getPlay_urls() {
                return play_urls;
            }

            public static class PropertiesBean {

                private String name;
                private List<TagsBean> tags;

                public String getName() {
                    return name;
                }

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

            /**
             * One playable variant of the episode: an id, a quality number and its own vip flag,
             * with a list of address strings that may hold more than one entry.
             */
            public static class PlayUrlsBean {

                private int id;
                private int quality;
                private boolean vip_only;
                private List<String> urls;

                public int getId() {
                    return id;
                }

                public int getQuality() {
                    return quality;
                }

                public boolean isVip_only() {
                    return vip_only;
                }

                public List<String> getUrls() {
                    return urls;
                }
            }
        }
    }
}
