package com.calravan.bean;

/**
 * 描　　述: $上电之后 收到灯返回的数据 做成bean
 */
public class  DeviceStatusBean {
    /**
     * All fields are primitives, so an unfilled bean reads false and 0, never null.
     */
    public boolean isOpen;
    public int ch;                                 // 当前通道
    public int kd32;                               // 黄光
    public int kd55;                               // 白光
}
