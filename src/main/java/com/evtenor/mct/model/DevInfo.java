/*
 * Mutable bean holding a device's battery, id, gateway MAC, online flag and signal value, with
 * plain getters and setters.
 */
package com.evtenor.mct.model;

public class DevInfo {
    private String battery;
    private String devId;
    private String gatewayMac;
    private String isOnline;
    /**
     * This is a boxed Integer, so it can be null when no signal value was set. Unboxing a null
     * result from getZbSignal into an int throws NullPointerException.
     */
    private Integer zbSignal;

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    public void setGatewayMac(String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public Integer getZbSignal() {
        return zbSignal;
    }

    public void setZbSignal(Integer zbSignal) {
        this.zbSignal = zbSignal;
    }
}
