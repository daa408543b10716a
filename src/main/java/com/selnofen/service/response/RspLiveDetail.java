/*
 * Describes one live item: a DataBean with an id, title, thumb, flags and a list of playback
 * sources. Each PlayUrlsBean carries a quality and a provider code, two p2p URL strings, a
 * sharable flag and its own list of URLs. Nothing here picks a source, so choosing by quality or
 * provider is the caller's job, and a null play_urls must be checked before iterating.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspLiveDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String thumb;
        /**
         * Kept as a String, not a number or an object, so its content is passed through unread.
         */
        private String red_packet;
        private boolean vip_only;
        private boolean blocked;
        private boolean commentable;
        private List<PlayUrlsBean> play_urls;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getRed_packet() {
            return red_packet;
        }

        public boolean isVip_only() {
            return vip_only;
        }

        public boolean isBlocked() {
            return blocked;
        }

        public boolean isCommentable() {
            return commentable;
        }

        public List<PlayUrlsBean> getPlay_urls() {
            return play_urls;
        }

        public static class PlayUrlsBean {

            private int id;
            private int quality;
            private int provider;
            private String p2p_url;
            private String new_p2p_url2;
            private boolean sharable;
            /**
             * A source can list several URLs. The getter returns the stored list itself, not a
             * copy, so edits made by a caller change this object.
             */
            private List<String> urls;

            public int getId() {
                return id;
            }

            public int getQuality() {
                return quality;
            }

            public int getProvider() {
                return provider;
            }

            public String getP2p_url() {
                return p2p_url;
            }

            public String getNew_p2p_url2() {
                return new_p2p_url2;
            }

            public boolean isSharable() {
                return sharable;
            }

            public List<String> getUrls() {
                return urls;
            }
        }
    }
}
