/*
 * Declares the player control service: transport, power, list and position selection, seek,
 * volume, play and EQ modes, device and Bluetooth naming, and source switching. Registered
 * listeners receive changes in play state, progress, music list and track info.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.IService;
import com.cyratra.music.PlayMusicInfo;

public interface IMusicPlayerControlService extends IService {
    interface OnPlayerStatusListener {
        /**
         * @param status 是否播放中
         * @param state 原因
         */
        void onPlayStatusChanged(boolean status,String state);

        /**
         * @param currentTime  当前播放进度
         * @param duration     总进度
         */
        void onPlayTimeChanged(int currentTime ,long duration);

        /**
         * @param musicList 音乐列表
         */
        void onMusicListChanged(String musicList);

        /**
         * @param info 音乐简介
         */
        void onPlayInfoChanged(PlayMusicInfo info);

    }
    void next();
    void pre();
    void playAndPause();
    void play();
    void pause();
    void reset();
    void powerON();
    void powerOFF();
    void playMusicByPosition(int position);
    void playMusicById(int musicId);
    String getMusicList(int listType);
    void seek(int time);
    /**
     * type matches the VOLUME_TYPE_ codes in Constants, which decide whether value is a level or a
     * step.
     */
    void setVolume(int type,int value);
    void setPlayMode(int playMode);
    int getPlayMode();
    void setEQMode(int eqMode);
    int getEQMode();
    void setDeviceName(String deviceName);
    void setBtName(String btName);
    void doSwitchSource(int source);
    /**
     * The listener's progress and track callbacks have the same signatures as onTimeUpdateListener
     * and OnPlayMusicInfoChangeListener.
     */
    void registerPlayStatusListener(IMusicPlayerControlService.OnPlayerStatusListener listener);
    void removePlayStatusListener(IMusicPlayerControlService.OnPlayerStatusListener listener);

}
