/*
 * Public-field device status bean. Unlike Device, battery and zbSignal are ints here and read 0
 * when absent.
 */
package com.evtenor.mct.model;

import java.io.Serializable;

/**
 * 设备信息
 */
public class DeviceInfo implements Serializable {
    //设备ID
    public String devId;

    /**
     * 0 离线  1在线 2不通讯
     */
    public String isOnline;

    //zigbee 强度
    public int zbSignal;

    // 叶片电池电量
    public int battery;

    public String version;//版本号
}
