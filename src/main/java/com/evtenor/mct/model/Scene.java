/*
 * Serializable value object for a scene: a name, numeric id, type string, list of device commands,
 * owning house id and an isShow flag string. Identity is the id alone, so equals matches two
 * scenes with the same sceId whatever their other fields hold, and clone gives a field-by-field
 * copy.
 */
package com.evtenor.mct.model;

import java.io.Serializable;
import java.util.List;

public class Scene implements Serializable, Cloneable {
    private static final long serialVersionUID = -3900151531599855457L;

    private String sceName;	//场景名
    private long sceId;		//场景Id
    private String sceType;	//场景类型
    private List<DeviceCmd> cmd;//场景指令;
    private long houseId;
    private String isShow;

    public Scene(String sceName, long sceId, String sceType, List<DeviceCmd> cmd, long houseId, String isShow) {
        this.sceName = sceName;
        this.sceId = sceId;
        this.sceType = sceType;
        this.cmd = cmd;
        this.houseId = houseId;
        this.isShow = isShow;
    }

    public Scene() {
    }

    public String getSceName() {
        return sceName;
    }

    public void setSceName(String sceName) {
        this.sceName = sceName;
    }

    public long getSceId() {
        return sceId;
    }

    public void setSceId(long sceId) {
        this.sceId = sceId;
    }

    public String getSceType() {
        return sceType;
    }

    public void setSceType(String sceType) {
        this.sceType = sceType;
    }


    public List<DeviceCmd> getCmd() {
        return cmd;
    }

    public void setCmd(List<DeviceCmd> cmd) {
        this.cmd = cmd;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            // Exact class comparison rather than instanceof, so a subclass instance never equals a
            // plain Scene even when the ids match.
            if (getClass() == obj.getClass()) {
                Scene scene = (Scene) obj;
                return this.getSceId() == scene.getSceId();
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return (int) (sceId ^ (sceId >>> 32));
    }

    @Override
    public Scene clone() {
        Scene scene = null;
        try {
            // Object.clone copies fields shallowly: the copy shares the same cmd list, so adding
            // or removing commands through one scene is seen by the other.
            scene = (Scene) super.clone();
        } catch (CloneNotSupportedException e) {
            // If cloning fails, the original instance itself is returned, so callers cannot count
            // on receiving a distinct object.
            scene = this;
        }

        return scene;
    }

    @Override
    public String toString() {
        // isShow is left out of this text.
        return "Scene{" +
                "sceName='" + sceName + '\'' +
                ", sceId=" + sceId +
                ", sceType='" + sceType + '\'' +
                ", cmd=" + cmd +
                ", houseId=" + houseId +
                '}';
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
