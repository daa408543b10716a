/*
 * Holds an error code and an address from a response, both only readable.
 */
package com.selnofen.service.response.unicomresponse;

public class UnicomVideoUrlBean {

    private int err_code;
    private String url;

    public int getErr_code() {
        return err_code;
    }

    public String getUrl() {
        return url;
    }
}
