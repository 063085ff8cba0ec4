/*
 * Combines a MusicPlayState snapshot, a SysInfo object and an int optType into one payload.
 */
package com.evtenor.mct.model;

public class RequestPlayState {

    private MusicPlayState playerState;
    private SysInfo sysInfo;
    /**
     * A plain int, so an unset value reads as 0 and cannot be told apart from a sent 0.
     */
    private int optType;

    public MusicPlayState getPlayerState() {
        return playerState;
    }

    public void setPlayerState(MusicPlayState playerState) {
        this.playerState = playerState;
    }

    public SysInfo getSysInfo() {
        return sysInfo;
    }

    public void setSysInfo(SysInfo sysInfo) {
        this.sysInfo = sysInfo;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }
}
