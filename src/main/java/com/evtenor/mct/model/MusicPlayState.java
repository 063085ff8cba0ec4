/*
 * Mutable snapshot of the player. Progress, total duration, buffer percentage, mode and status are
 * ints, and the current song is a MusicData. The ints start at 0 and music starts null, so a fresh
 * instance describes no song.
 */
package com.evtenor.mct.model;

public class MusicPlayState {

    //当前进度
    private int currentProgress;
    //最大总时长
    private int totalDuration;
    //当前的音乐
    private MusicData music;
    //缓冲进度
    private int bufferPercent;
    //播放模式
    private int playerMode;
    //播放状态
    private int playerStatus;

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    /**
     * Returns the stored MusicData itself, so edits to it also change this state object's song.
     */
    public MusicData getMusic() {
        return music;
    }

    public void setMusic(MusicData music) {
        this.music = music;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * Stores the value as given, without clamping it to a 0 to 100 range.
     */
    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    public int getPlayerMode() {
        return playerMode;
    }

    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(int playerStatus) {
        this.playerStatus = playerStatus;
    }
}
