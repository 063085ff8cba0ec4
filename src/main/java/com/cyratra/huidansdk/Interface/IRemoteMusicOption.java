/*
 * Declares the commands a remote controller can send to the player and device: choosing what to
 * play (by music id, by album and track, by path or index, from favourites, from local or random
 * sources, or from a custom URL), transport control, volume, play and EQ modes, source switching,
 * AUX, mute and Bluetooth, plus system actions such as settings, update, download and shutdown.
 * Every method takes plain values except attach, which takes an IOnLineMusic object. Only the
 * getters return anything.
 */
package com.cyratra.huidansdk.Interface;

import com.cyratra.music.onLine.IOnLineMusic;

public interface IRemoteMusicOption {
    void playByMusicId(int musicId);         //依据可灵通音乐的musicId播放音乐
    void playXMLYMusic(String albumId, String albumName,
                       String trackId, String trackName,
                       String artist, String url);  //依据喜马拉雅音乐所属albumId和trackId播放音乐
    void playFavouriteMusic();               //播放收藏音乐
    void setFavourite();                     //收藏当前播放音乐
    void cancelFavourite();                  //取消收藏当前播放音乐
    void playLocalMusic();                   //播放本地音乐
    void playRandomMusic();                  //播放随机音乐
    void playRandomXMLY();                   //播放随机喜马拉雅音乐
    void playCustomMusic(String name, String url); //播放自定义音乐
    void doSwitchSource(int source);        //切换音频通道

    /**
     * Takes one absolute level, unlike the two-argument setVolume in IMusicPlayerControlService,
     * which also takes a type code.
     */
    void setVolume(int volume);                                 //设置音量
    int getVolume();                                            //获取当前音量
    int getMaxVolume();                                         //获取最大音量

    void playByPath(String path);
    void playByIndex(int index);                                //根据索引播放本地或者喜马音乐
    void seek(int time);                                        //移动播放点
    void play();                                                //播放音乐
    void pause();                                               //暂停音乐
    void playAndPause();                                        //播放或者暂停音乐
    void previous();                                            //上一首
    void next();                                                //下一首
    String getDeviceImi();
    String getMusicList(int type);  //获取音乐列表
    /**
     * 获取播放状态
     * @return true：正在播放  false：未在播放
     */
    boolean getPlayState();
    int getMusicSource();                                       //获取当前播放源

    /**
     * 设置播放模式
     * @param  playMode 设置的播放模式（例如：随机播放、列表循环或顺序播放）
     */
    void setPlayMode(int playMode);

    /**
     * Returns a code of the same kind setPlayMode accepts; Constants names such codes, e.g.
     * play_mode_random is 1.
     */
    int getPlayMode();

    /**
     * 设置EQ模式——————开放
     * @param eqMode 设置的EQ值
     */
    void setEQMode(int eqMode);
    /**
     * 获取当前的eq模式——————开放
     * @return EQ值
     */
    int getEQMode();

    /**
     * No getter here reports the AUX state, so a caller that toggles AUX must track which of
     * openAUX or closeAUX it called last.
     */
    void closeAUX();
    void openAUX();

    /**
     * 切换到本地优先播放页面
     */
    void backHome();

    /**
     * 静音
     */
    void openMute();
    /**
     * 取消静音
     */
    void cancelMute();


    /**
     * 关闭蓝牙
     */
    void closeBluetooth();


    /**
     * 打开蓝牙
     */
    void openBluetooth();

    //关于DDS接收的命令
    void reset();


    /**
     * DDS小雅推屏
     */
    void setLauncherUrl(String url);


    /**
     * 打开系统设置
     */
    void openSettings();

    /**
     * 更新ota
     */
    void update();

    /**
     * 下载外设固件升级包
     */
    void download();

    void attach(IOnLineMusic iOnLineMusic);

    void shutDown();

}
