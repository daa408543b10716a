/*
 * Plain data holder for one device: a numeric id, a device id string, a device name, a custom
 * name, a model and a credit value, read and written through getters and setters.
 */
package com.selnofen.controller.client.bean;

public class Device {

    private long id;
    private String device_id;
    private String device_name;
    private String custom_name;
    private String model;
    /**
     * No setter: credit stays 0 unless filled by reflection.
     */
    private int credit;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getCredit() {
        return credit;
    }
}
