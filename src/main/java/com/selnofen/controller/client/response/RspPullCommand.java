/*
 * An error code and message with a list of CommandBean entries in data, all readable only through
 * getters.
 */
package com.selnofen.controller.client.response;

import com.selnofen.controller.client.bean.CommandBean;

import java.util.List;

public class RspPullCommand {

    private int err_code;
    private String err_msg;
    private List<CommandBean> data;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<CommandBean> getData() {
        return data;
    }
}
