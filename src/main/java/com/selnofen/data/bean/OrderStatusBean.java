/*
 * Holds one int, data.status, for an order; getData returns null until data is set.
 */
package com.selnofen.data.bean;

public class OrderStatusBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
