package com.calravan.bean;

/**
 * 描　　述: $蓝牙设备的状态 搜索的时候用
 */
public class DeviceItemBean {

    public String name;                            // 蓝牙名称
    /**
     * Boxed, so it is null until set.
     */
    public Boolean isConnect;                     // 是否连接

}
