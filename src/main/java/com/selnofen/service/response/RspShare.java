/*
 * Holds a share payload: a DataBean with an int score, a rule string and a ShareBean carrying
 * title, content, addr and image_url strings.
 */
package com.selnofen.service.response;

public class RspShare {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int score;
        private String rule;
        /**
         * A separate object: when it is absent, getShare returns null even if score and rule are
         * set, so callers check it before reading its fields.
         */
        private ShareBean share;

        public int getScore() {
            return score;
        }

        public String getRule() {
            return rule;
        }

        public ShareBean getShare() {
            return share;
        }

        public static class ShareBean {

            private String title;
            private String content;
            private String addr;
            private String image_url;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getAddr() {
                return addr;
            }

            public String getImage_url() {
                return image_url;
            }
        }
    }
}
