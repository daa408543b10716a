/*
 * Row model for a device list: each item is either a section title or a normal device row, told
 * apart by mItemType, and carries a device, its state and a local-device flag.
 */
package com.selnofen.controller.client.bean;

public class MyDeviceItem {
    /**
     * Values for mItemType. The device constructor sets NORMAL_DEVICE_ITEM, while the no-argument
     * constructor leaves 0, so title rows need setItemType.
     */
    public static final int RELATED_DEVICE_TITLE = 1;
    public static final int NORMAL_DEVICE_ITEM = 2;

    private int mItemType;
    private Device mDevice;

    /**
     * Only the two-argument constructor assigns this. Otherwise it stays 0.
     */
    private int mDeviceState;

    private boolean mLocalDevice = false;

    public MyDeviceItem() {
    }

    public MyDeviceItem(Device device, int deviceState) {
        mDevice = device;
        mDeviceState = deviceState;
        mItemType = NORMAL_DEVICE_ITEM;
    }

    public int getDeviceState() {
        return mDeviceState;
    }

    public void setDevice(Device device) {
        mDevice = device;
    }

    public Device getDevice() {
        return mDevice;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public int getItemType() {
        return this.mItemType;
    }

    public boolean isLocalDevice() {
        return mLocalDevice;
    }

    public void setLocalDevice(boolean localDevice) {
        mLocalDevice = localDevice;
    }
}
