/*
 * Holds one DataBean with two int credits, installation_credit and user_credit. No total is
 * computed, so a caller sums them itself if it needs one.
 */
package com.selnofen.service.response;

public class RspDeviceScore {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int installation_credit;
        private int user_credit;

        public int getInstallation_credit() {
            return installation_credit;
        }

        public int getUser_credit() {
            return user_credit;
        }
    }
}
