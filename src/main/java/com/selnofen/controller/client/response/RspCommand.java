/*
 * Carries only an error code and message, both read-only through getters.
 */
package com.selnofen.controller.client.response;

public class RspCommand {

    private int err_code;
    private String err_msg;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }
}
