/*
 * Serializable holder that pairs a background music id with its bound Device list. Device
 * implements Serializable as well, so the list's elements can go through Java serialization along
 * with this class.
 */
package com.evtenor.mct.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个绑定类，用于传递背景音乐绑定的设备数据
 */
public class DeviceBind implements Serializable {
    private static final long serialVersionUID = 3931488848182263586L;

    private String backMusicId;//背景音乐Id

    //背景音乐绑定了的设备列表

    private List<Device> backMusicBindDevList;

    public String getBackMusicId() {
        return backMusicId;
    }

    public void setBackMusicId(String backMusicId) {
        this.backMusicId = backMusicId;
    }

    /**
     * Returns the stored list itself, not a copy, or null when none was set.
     */
    public List<Device> getBackMusicBindDevList() {
        return backMusicBindDevList;
    }

    public void setBackMusicBindDevList(List<Device> backMusicBindDevList) {
        this.backMusicBindDevList = backMusicBindDevList;
    }
}
