/*
 * Serializable, cloneable record of one device as a flat set of fields: identity, MACs, type,
 * status, room and house placement, online and replacement flags, version and signal strength.
 * Values come either all at once through the 23-argument constructor or field by field through
 * setters after the no-arg constructor. Nothing is validated, so any field can be null or hold an
 * unexpected code. clone gives a field-by-field copy that callers can change without touching the
 * original's fields.
 */
package com.evtenor.mct.model;

import java.io.Serializable;

public class Device implements Serializable, Cloneable {
    /**
     * Fixed stream identifier. Keeping it unchanged lets Java serialization read Device objects
     * written earlier; changing it makes such data fail to load.
     */
    private static final long serialVersionUID = 2525134999118549971L;
    /**
     * 电池电量
     */
    private String battery;
    /**
     * 网关mac地址
     */
    private String cgwMac;
    /**
     * 空调控制方式 RED红外控制 ZIGBEE zigbee控制 0：热泵 1：单热
     */
    private String controlType;
    /**
     * 创建时间
     */
    private long createdTime;
    /**
     * 图标类型
     */
    private String devIconType;
    /**
     * 设备id
     */
    private String devId;
    /**
     * 设备mac地址
     */
    private String devMac;
    /**
     * 设备名称
     */
    private String devName;
    /**
     * 设备端口号
     */
    private String devPort;
    /**
     * 设备目前状态
     */
    private String devStatus;
    /**
     * 设备类型
     */
    private String devType;
    /**
     * 网关mac
     */
    private String gwMac;
    /**
     * 家庭id
     */
    private int houseId;
    /**
     * IPC摄像头图标地址
     */
    private String iconUrl;
    /**
     * 设备是否在线 0 离线  1在线 2不通讯
     */
    private String isOnline;
    /**
     * 设备是否被替换 0 否 1 是(温控器配合网关重新校准使用)
     */
    private String isReplaced;
    /**
     * 设备是否属于H80的同步设备 0 否 1 是
     */
    private String isShow;
    /**
     * 投影仪参数
     */
    private String params;
    /**
     * 房间id
     */
    private int roomId;
    /**
     * 房间名称
     */
    private String roomName;
    /**
     * 房间类型
     */
    private String roomType;
    /**
     * 程序版本
     */
    private String version;
    /**
     * ZB强度
     */
    private int zbSignal;

    /**
     * Assigns every field from its argument in declaration order. Many arguments share the String
     * type, so swapping two of them at a call site compiles but stores values in the wrong fields.
     * The isOnline, isReplaced, isShow and controlType codes are kept as strings, so callers
     * compare them with string equality, such as "1".equals(isOnline), rather than with a numeric
     * test.
     */
    public Device(String battery, String cgwMac, String controlType, long createdTime, String devIconType, String devId, String devMac, String devName, String devPort, String devStatus, String devType, String gwMac, int houseId, String iconUrl, String isOnline, String isReplaced, String isShow, String params, int roomId, String roomName, String roomType, String version, int zbSignal) {
        this.battery = battery;
        this.cgwMac = cgwMac;
        this.controlType = controlType;
        this.createdTime = createdTime;
        this.devIconType = devIconType;
        this.devId = devId;
        this.devMac = devMac;
        this.devName = devName;
        this.devPort = devPort;
        this.devStatus = devStatus;
        this.devType = devType;
        this.gwMac = gwMac;
        this.houseId = houseId;
        this.iconUrl = iconUrl;
        this.isOnline = isOnline;
        this.isReplaced = isReplaced;
        this.isShow = isShow;
        this.params = params;
        this.roomId = roomId;
        this.roomName = roomName;
        this.roomType = roomType;
        this.version = version;
        this.zbSignal = zbSignal;
    }

    /**
     * Leaves every String null and houseId, roomId, zbSignal and createdTime at 0 until the
     * setters run. An unset 0 cannot be told apart from a real 0.
     */
    public Device() {
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getCgwMac() {
        return cgwMac;
    }

    public void setCgwMac(String cgwMac) {
        this.cgwMac = cgwMac;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getDevIconType() {
        return devIconType;
    }

    public void setDevIconType(String devIconType) {
        this.devIconType = devIconType;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevPort() {
        return devPort;
    }

    public void setDevPort(String devPort) {
        this.devPort = devPort;
    }

    public String getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(String devStatus) {
        this.devStatus = devStatus;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getGwMac() {
        return gwMac;
    }

    public void setGwMac(String gwMac) {
        this.gwMac = gwMac;
    }

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getIsReplaced() {
        return isReplaced;
    }

    public void setIsReplaced(String isReplaced) {
        this.isReplaced = isReplaced;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getZbSignal() {
        return zbSignal;
    }

    public void setZbSignal(int zbSignal) {
        this.zbSignal = zbSignal;
    }

    /**
     * Object.clone makes a shallow copy of all fields. Every field is a primitive or an immutable
     * String, so setting a field on the copy never changes the original. Device implements
     * Cloneable, so super.clone does not throw here, and the catch exists only because the
     * exception is checked.
     */
    @Override
    public Device clone() {
        try {
            return (Device) super.clone();
        } catch (CloneNotSupportedException e) {
            // 克隆失败时返回自身
        }
        // Reached only if super.clone throws. The caller then holds the original object itself, so
        // its later edits change that original.
        return this;
    }
}
