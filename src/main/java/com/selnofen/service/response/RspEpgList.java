/*
 * Organizes EPG entries by date: the outer list holds one DataBean per date string, and each
 * DataBean holds its own list of EpgBean entries. Entries keep start and end as strings, so
 * ordering or overlap checks need parsing outside this class.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspEpgList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String date;
        private List<EpgBean> epg;

        public String getDate() {
            return date;
        }

        public List<EpgBean> getEpg() {
            return epg;
        }

        public static class EpgBean {

            private int id;
            private String title;
            private String start;
            private String end;
            private int stream_id;
            /**
             * blocked and jump_url are independent fields; nothing here ties a jump_url to whether
             * the entry is blocked.
             */
            private boolean blocked;
            private String jump_url;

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

            public String getJump_url() {
                return jump_url;
            }
        }
    }
}
