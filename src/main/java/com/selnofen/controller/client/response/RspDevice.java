/*
 * Pairs an error code and message with one Device in data; all three have getters only, so the
 * object can be filled only by reflection.
 */
package com.selnofen.controller.client.response;

import com.selnofen.controller.client.bean.Device;

public class RspDevice {

    private int err_code;
    private String err_msg;
    private Device data;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public Device getData() {
        return data;
    }
}
