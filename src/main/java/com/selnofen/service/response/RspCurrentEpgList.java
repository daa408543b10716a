/*
 * Lists pairs of a stream id and a title. An unset stream_id reads as 0, which can't be told apart
 * from a real 0.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspCurrentEpgList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int stream_id;
        private String title;

        public int getStream_id() {
            return stream_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
