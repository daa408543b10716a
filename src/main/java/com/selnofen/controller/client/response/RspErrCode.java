/*
 * An error code with its message, here held in err_message rather than err_msg as in the other
 * responses.
 */
package com.selnofen.controller.client.response;

public class RspErrCode {

    private int err_code;
    private String err_message;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_message() {
        return err_message;
    }
}
