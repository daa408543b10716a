/*
 * Carries only an err_code. An unset code reads 0, the same as a real 0.
 */
package com.selnofen.service.response;

public class RspGeneral {

    private int err_code;

    public int getErr_code() {
        return err_code;
    }
}
