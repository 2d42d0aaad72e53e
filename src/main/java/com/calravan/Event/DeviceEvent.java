package com.calravan.Event;

import com.calravan.bean.DeviceStatusBean;

/**
 * Posted by YNBleTools. status: 1 the device reported its state (bean is set), 2 the user
 * disconnected it (bean is null).
 */
public class DeviceEvent {

    private int status;
    private String msg;
    private DeviceStatusBean bean;

    public DeviceEvent(int status, String msg, DeviceStatusBean bean) {
        this.status = status;
        this.msg = msg;
        this.bean = bean;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DeviceStatusBean getBean() {
        return bean;
    }
}
