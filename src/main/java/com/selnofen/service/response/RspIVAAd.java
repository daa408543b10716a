/*
 * Lists IVA entries with an id, a start_time and a duration. No end value is stored, so a caller
 * adds the two, e.g. a start of 30 plus a duration of 15 gives 45 in their shared unit.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspIVAAd {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int iva_id;
        private int start_time;
        private int duration;

        public int getIva_id() {
            return iva_id;
        }

        public int getStart_time() {
            return start_time;
        }

        public int getDuration() {
            return duration;
        }
    }
}
