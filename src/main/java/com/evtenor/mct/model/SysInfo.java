/*
 * Volume part of a play state report: current, highest and lowest volume.
 */
package com.evtenor.mct.model;

public class SysInfo {

    private int currentVolume;
    private int maxVolume;
    private int minVolume;

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public void setMinVolume(int minVolume) {
        this.minVolume = minVolume;
    }
}
