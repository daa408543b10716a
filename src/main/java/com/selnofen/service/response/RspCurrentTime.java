/*
 * Wraps a single data string, returned as stored with no parsing.
 */
package com.selnofen.service.response;

public class RspCurrentTime {

    private String data;

    public String getData() {
        return data;
    }
}
