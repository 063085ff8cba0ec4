/*
 * Serializable, cloneable command for one device. It holds the target id, the desired status, an
 * effect time, a sleep flag, a conditionAll string and an optional list of DeviceCondition
 * entries. CmdConverter stores lists of these as JSON through Gson, which uses the field names as
 * keys. Renaming a field therefore stops previously stored rows from filling it.
 */
package com.evtenor.mct.model;

import java.io.Serializable;
import java.util.List;

public class DeviceCmd implements Serializable, Cloneable {
    private static final long serialVersionUID = -2544951683584185294L;

    // 设备id
    private String devId;

    // 设备状态
    private String devStatus;

    // 生效时间
    private String effectTime;

    // 收到其他条件时生效条件
    private String conditionAll;

    // 此状态下是否休眠,1表示休眠
    private String sleep;

    // 生效条件
    private List<DeviceCondition> devCondition;

    /**
     * Leaves devCondition null. Callers set it afterwards through setCondition or setDevCondition,
     * which assign the same field.
     */
    public DeviceCmd(String devId, String devStatus, String effectTime, String conditionAll, String sleep) {
        this.devId = devId;
        this.devStatus = devStatus;
        this.effectTime = effectTime;
        this.conditionAll = conditionAll;
        this.sleep = sleep;
    }

    public DeviceCmd() {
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

    public String getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    /**
     * Has the same effect as setDevCondition. The list is stored by reference, so later changes
     * the caller makes to it show up in this command.
     */
    public void setCondition(List<DeviceCondition> devCondition) {
        this.devCondition = devCondition;
    }

    public List<DeviceCondition> getDevCondition() {
        return devCondition;
    }

    public void setDevCondition(List<DeviceCondition> devCondition) {
        this.devCondition = devCondition;
    }

    public String getConditionAll() {
        return conditionAll;
    }

    public void setConditionAll(String conditionAll) {
        this.conditionAll = conditionAll;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    /**
     * Shallow copy. The string fields are independent, but the clone and the original share one
     * devCondition list, so adding or removing conditions through either one affects both. The
     * return of this is reached only if super.clone throws.
     */
    @Override
    public DeviceCmd clone() {
        try {
            return (DeviceCmd) super.clone();
        } catch (CloneNotSupportedException e) {
            // 克隆失败时返回自身
        }
        return this;
    }

    /**
     * Prints devCondition through the list's own toString, which in turn calls
     * DeviceCondition.toString for each entry.
     */
    @Override
    public String toString() {
        return "DeviceCmd{" +
                "devId='" + devId + '\'' +
                ", devStatus='" + devStatus + '\'' +
                ", effectTime='" + effectTime + '\'' +
                ", devCondition=" + devCondition +
                ", conditionAll='" + conditionAll + '\'' +
                ", sleep='" + sleep + '\'' +
                '}';
    }
}
