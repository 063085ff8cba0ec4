/*
 * Content of the binding QR code: this host's device id and MAC with its device type and icon.
 */
package com.evtenor.mct.model;

public class MusicCode {

    private String devId;
    private String mac;
    private String type; //设备类型
    private String icon; //图标

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
