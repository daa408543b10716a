/*
 * Holds an order reply: err_code and err_msg, the new order's id as data.id, and pay_parameters as
 * one string, where WxOrderBean keeps the same slot as an object; only getters exist, no setters.
 */
package com.selnofen.data.bean;

public class AliOrderBean {

    private int err_code;
    private String err_msg;
    private DataBean data;
    private String pay_parameters;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public DataBean getData() {
        return data;
    }

    public String getPay_parameters() {
        return pay_parameters;
    }

    public static class DataBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
