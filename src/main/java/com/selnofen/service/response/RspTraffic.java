/*
 * Wraps one traffic_alarm flag in a DataBean. A missing data object returns null, and a missing
 * flag reads false.
 */
package com.selnofen.service.response;

public class RspTraffic {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean traffic_alarm;

        public boolean isTraffic_alarm() {
            return traffic_alarm;
        }
    }
}
