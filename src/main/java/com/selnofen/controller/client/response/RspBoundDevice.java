/*
 * Wraps a list of Device records in data, readable through a getter only.
 */
package com.selnofen.controller.client.response;

import com.selnofen.controller.client.bean.Device;

import java.util.List;

public class RspBoundDevice {

    private List<Device> data;

    public List<Device> getData() {
        return data;
    }
}
