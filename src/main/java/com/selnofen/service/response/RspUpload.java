/*
 * Holds an err_code, an err_msg and a single data string; an unset err_code reads 0.
 */
package com.selnofen.service.response;

public class RspUpload {

    private int err_code;
    private String err_msg;
    private String data;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getData() {
        return data;
    }
}
