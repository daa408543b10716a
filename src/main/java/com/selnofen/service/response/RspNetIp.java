/*
 * Holds a single ip string, returned exactly as stored without validation.
 */
package com.selnofen.service.response;

public class RspNetIp {

    private String ip;

    public String getIp() {
        return ip;
    }
}
