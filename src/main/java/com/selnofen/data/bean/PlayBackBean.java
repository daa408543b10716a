/*
 * Holds an err_code and a single string payload in data, read through getters only.
 */
package com.selnofen.data.bean;

public class PlayBackBean {

    private int err_code;
    private String data;

    public int getErr_code() {
        return err_code;
    }

    public String getData() {
        return data;
    }
}
