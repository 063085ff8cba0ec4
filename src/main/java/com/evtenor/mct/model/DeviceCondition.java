/*
 * Serializable pair of a device id and a status that DeviceCmd holds in its devCondition list. An
 * int devFlag marks which way the dependency runs.
 */
package com.evtenor.mct.model;

import java.io.Serializable;

public class DeviceCondition implements Serializable{
    private static final long serialVersionUID = -9098910593064829098L;

    //设备Id
    private String devId;
    //设备状态
    private String devStatus;
    //设备标志 0:其他条件制约该状态 1:该设备状态制约其他条件
    private int devFlag;

    /**
     * Takes no devFlag, so it stays 0. Conditions built this way count as flag-0 conditions unless
     * setDevFlag is called.
     */
    public DeviceCondition(String devId, String devStatus){
        this.devId = devId;
        this.devStatus = devStatus;
    }
    public DeviceCondition() {

    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(String devStatus) {
        this.devStatus = devStatus;
    }

    public int getDevFlag() {
        return devFlag;
    }

    public void setDevFlag(int devFlag) {
        this.devFlag = devFlag;
    }

    /**
     * Produces text such as DeviceCondition{devId='a', devStatus='1', devFlag=0}. A null string
     * prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "DeviceCondition{" +
                "devId='" + devId + '\'' +
                ", devStatus='" + devStatus + '\'' +
                ", devFlag=" + devFlag +
                '}';
    }
}
