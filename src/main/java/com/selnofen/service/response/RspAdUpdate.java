/*
 * Wraps one RspConfig.DataBean.AdBeanX under data, the same ad shape the config reply holds.
 */
package com.selnofen.service.response;

public class RspAdUpdate {

    private RspConfig.DataBean.AdBeanX data;

    public RspConfig.DataBean.AdBeanX getData() {
        return data;
    }
}
