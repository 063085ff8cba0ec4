/*
 * Offers one process-wide entry point for driving the remote music player. Every playback, source,
 * EQ, volume and device command is passed unchanged to the RemoteMusicOptionImp singleton. Each
 * query returns the delegate's answer, or a fixed default when the delegate is absent. The
 * constructor links the delegate to the online-music manager once, so the first getInstance call
 * sets up the whole chain. Incoming events enter through the three protected on… methods, which
 * fan them out to the registered listeners: two lists for progress and list updates, and a single
 * slot for track-info changes.
 */
package com.cyratra.huidansdk.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyratra.huidansdk.openApi.OnPlayMusicInfoChangeListener;
import com.cyratra.huidansdk.openApi.onMusicListUpdateListener;
import com.cyratra.huidansdk.openApi.onTimeUpdateListener;
import com.cyratra.music.PlayMusicInfo;
import com.cyratra.music.onLine.IOnLineMusic;
import com.cyratra.music.onLine.OnLineMusicManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程音乐服务控制类
 * 可以进行音乐播放类相关的接口
 */

public final class RemoteMusicOptionManger {

    private static final String TAG = RemoteMusicOptionManger.class.getName();

    /**
     * Shared instance created lazily by getInstance; it holds the application context rather than
     * whatever context the first caller passed.
     */
    private static volatile RemoteMusicOptionManger instance = null;

    /**
     * Delegate that carries out every command; each method checks it for null, and queries then
     * fall back to a fixed default.
     */
    private RemoteMusicOptionImp remoteMusicOptionImp = null;

    /**
     * Progress listeners, kept free of duplicates by setOnTimeUpdateListener and notified in
     * registration order by onPlayTimeUpdate.
     */
    private List<onTimeUpdateListener> timeUpdate = new ArrayList<>();

    /**
     * Music-list listeners, kept free of duplicates by setOnMusicListUpdateListener and notified
     * in registration order by onMusicListChange.
     */
    private List<onMusicListUpdateListener> musicListUpdateListenerList = new ArrayList<>();

    /**
     * Only one track-info listener is kept: setting another replaces the earlier one, and setting
     * null stops these callbacks.
     */
    private OnPlayMusicInfoChangeListener playMusicInfoChangeListener = null;

    /**
     * Application context used to obtain both the delegate and the online-music manager.
     */
    private Context mContext = null;

    /**
     * Online-music manager that the constructor attaches to the delegate.
     */
    private IOnLineMusic onLineMusic = null;

    /*************************************播放模式相关*********************************************/

    /**
     * 顺序播放
     */
    public static final int PLAY_MODE_SEQUENCE = 0;
    /**
     * 随机播放
     */
    public static final int PLAY_MODE_RANDOM = 1;
    /**
     * 单曲循环
     */
    public static final int PLAY_MODE_REPEAT_ONE = 2;

    /**
     * 列表循环
     */
    public static final int PLAY_MODE_LOOP = 3;

    /**************************************播放状态********************************************/

    /**
     * 播放歌曲
     */
    public static final int PLAY = 0;

    /**
     * 暂停歌曲
     */
    public static final int PAUSE = 1;

    /*******************************EQ相关********************************/

    /**
     * 普通
     */
    public final static int EQ_MODE_NORMAL = 0;

    /**
     * 经典
     */
    public final static int EQ_MODE_CLASSIC = 1;

    /**
     * 爵士
     */
    public final static int EQ_MODE_JAZZ = 2;

    /**
     * 摇滚
     */
    public final static int EQ_MODE_ROCK = 3;

    /**
     * 流行
     */
    public final static int EQ_MODE_POP = 4;

    /*******************************当前播放音乐源********************************/
    public static final int FLG_LOCAL_MUSIC = 0;
    /**
     * Together with FLG_LOCAL_MUSIC (0), these source codes are what doSwitchSource and
     * getMusicList take and what getMusicSource returns.
     */
    public static final int FLG_LOCAL_SD = 1;
    public static final int FLG_LOCAL_USB = 2;
    public static final int FLG_LOCAL_AUX = 3;
    public static final int FLG_LOCAL_DLNA = 4;
    public static final int FLG_LOCAL_BT = 5;
    public static final int FLG_LOCAL_FAVORITE = 6;
    public static final int FLG_LOCAL_XMLY = 7;
    public static final int FLG_LOCAL_ALL_MUSIC = 8;
    public static final int FLG_LOCAL_HISTORY = 9;
    public static final int FLG_LOCAL_SEARCH = 10;

    /**
     * The numbering jumps from 10 to 13 here, so no source code is defined for 11 or 12 among
     * these constants.
     */
    public static final int FLG_LOCAL_FM = 13;
    /*未有播放源*/
    public static final int FLG_NO_SOURCE = 14;

    public static final int FLG_CLOUD_MUSIC = 15;

    public static final int FLG_AIRPLAY = 16;

    public static final int FLG_YZ_SCENE = 17;


    public static RemoteMusicOptionManger getInstance(Context context) {
        // Only a call that finds no instance builds one; later calls return the stored manager and
        // ignore their context argument.
        if (instance == null) {
            synchronized (RemoteMusicOptionManger.class) {
                // Storing getApplicationContext() instead of the passed context keeps a
                // short-lived context such as an Activity from being held by the singleton.
                if (instance == null) {
                    instance = new RemoteMusicOptionManger(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private RemoteMusicOptionManger(Context context) {
        mContext = context;
        remoteMusicOptionImp = RemoteMusicOptionImp.getInstance(mContext);
        // The object returned by OnLineMusicManager.getInstance is cast to IOnLineMusic; if it
        // does not implement that interface, construction fails with a ClassCastException.
        onLineMusic = (IOnLineMusic) OnLineMusicManager.getInstance(mContext);
        // attach runs last because it needs both the delegate and the online-music manager
        // obtained above.
        remoteMusicOptionImp.attach(onLineMusic);
    }

    /**
     * 设置实时播放进度回调
     *
     * @param listener
     */
    public void setOnTimeUpdateListener(onTimeUpdateListener listener) {
        // Null is ignored and a listener already in the list is not added again, so registering
        // twice still gives one callback per update.
        if (listener != null && timeUpdate != null) {
            if (!timeUpdate.contains(listener)) {
                timeUpdate.add(listener);
            }
        }
    }

    /**
     * 注销音乐时间监听
     *
     * @param listener
     */
    public void removeTimeUpdateListener(onTimeUpdateListener listener) {
        if (listener != null && timeUpdate != null) {
            // Removing null, or a listener that was never registered, changes nothing.
            if (timeUpdate.contains(listener)) {
                timeUpdate.remove(listener);
            }
        }
    }

    /**
     * 注册音乐列表更新的回调
     *
     * @param listener
     */
    public void setOnMusicListUpdateListener(onMusicListUpdateListener listener) {
        // Same rules as the progress list: null is ignored and a duplicate is skipped.
        if (listener != null && musicListUpdateListenerList != null) {
            if (!musicListUpdateListenerList.contains(listener)) {
                musicListUpdateListenerList.add(listener);
            }
        }
    }

    /**
     * 移除音乐列表监听器
     *
     * @param listener
     */
    public void removeMusicListUpdateListener(onMusicListUpdateListener listener) {
        if (listener != null && musicListUpdateListenerList != null) {
            if (musicListUpdateListenerList.contains(listener)) {
                musicListUpdateListenerList.remove(listener);
            }
        }
    }

    /**
     * 播放音乐信息回调
     *
     * @param playMusicInfoChangeListener
     */
    public void setOnPlayMusicInfoChangeListener(OnPlayMusicInfoChangeListener playMusicInfoChangeListener) {
        this.playMusicInfoChangeListener = playMusicInfoChangeListener;
    }

    /**
     * 播放
     */
    public void play() {
        // Like every command below, this does nothing when the delegate is null, and no error
        // reaches the caller.
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.play();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.pause();
        }
    }

    /**
     * 下一首
     */
    public void next() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.next();
        }
    }

    /**
     * 上一首
     */
    public void previous() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.previous();
        }
    }

    /**
     * 切换播放源
     *
     * @param source 目标播放源标记  RemoteMusicOptionManger
     */
    public void doSwitchSource(int source) {
        // source is one of the FLG_ codes above, for example FLG_LOCAL_USB (2); it is passed on
        // without any check here.
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.doSwitchSource(source);
        }
    }

    public void reset() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.reset();
        }
    }

    /**
     * 收藏当前歌曲
     */
    public void setFavourite() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.setFavourite();
        }
    }

    /**
     * 操作当前歌曲已收藏--取消收藏
     */
    public void cancelFavourite() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.cancelFavourite();
        }
    }

    /**
     * 设置EQ模式
     *
     * @param eqMode
     */
    public void setEQMode(int eqMode) {
        // eqMode is meant to be one of EQ_MODE_NORMAL (0) to EQ_MODE_POP (4); it is forwarded
        // without a range check.
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.setEQMode(eqMode);
        }
    }

    /**
     * 设置播放模式
     *
     * @param playMode
     */
    public void setPlayMode(int playMode) {
        // playMode is meant to be one of PLAY_MODE_SEQUENCE (0) to PLAY_MODE_LOOP (3); it is
        // forwarded without a range check.
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.setPlayMode(playMode);
        }
    }

    /**
     * 设置系统音量
     *
     * @param value
     */
    public void setVolume(int value) {
        if (remoteMusicOptionImp != null) {
            // No clamping happens here; getMaxVolume reports the upper bound the delegate gives.
            remoteMusicOptionImp.setVolume(value);
        }
    }

    /**
     * seek到某个时间点
     *
     * @param time
     */
    public void seek(int time) {
        if (remoteMusicOptionImp != null) {
            // time is forwarded as given, with no range check against the track length.
            remoteMusicOptionImp.seek(time);
        }
    }

    /**
     * 设置启动器的URL
     *
     * @param url
     */
    public void setLauncherUrl(String url) {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.setLauncherUrl(url);
        }
    }

    /**
     * 播放或暂停
     */
    public void playAndPause() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.playAndPause();
        }
    }

    /**
     * 静音--打开
     */
    public void openMute() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.openMute();
        }
    }

    /**
     * 取消静音
     */
    public void cancelMute() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.cancelMute();
        }
    }

    /**
     * 下载当前歌曲
     */
    public void download() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.download();
        }
    }

    /**
     * 关闭设备
     */
    public void shutDown() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.shutDown();
        }
    }

    /**
     * 播放自定义歌曲
     *
     * @param name
     * @param url
     */
    public void playCustomMusic(String name, String url) {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.playCustomMusic(name, url);
        }
    }

    /**
     * 播放随机音乐
     */
    public void playRandomMusic() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.playRandomMusic();
        }
    }

    /**
     * 播放收藏列表歌曲
     */
    public void playFavouriteMusic() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.playFavouriteMusic();
        }
    }

    /**
     * 播放本地歌曲列表
     */
    public void playLocalMusic() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.playLocalMusic();
        }
    }

    /**
     * 播放喜马拉雅歌曲
     *
     * @param albumId
     * @param albumName
     * @param trackId
     * @param TrackName
     * @param coverUrlLarge
     * @param playUrl
     */
    public void playXMLYMusic(String albumId, String albumName, String trackId, String TrackName, String coverUrlLarge, String playUrl) {
        if (remoteMusicOptionImp != null) {
            // Arguments keep the same order as in this method's own signature.
            remoteMusicOptionImp.playXMLYMusic(albumId, albumName, trackId, TrackName, coverUrlLarge, playUrl);
        }
    }

    /**
     * 随机播放喜马拉雅
     */
    public void playRandomXMLY() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.playRandomXMLY();
        }
    }

    /**
     * 回到桌面
     */
    public void backHome() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.backHome();
        }
    }

    /**
     * 打开蓝牙
     */
    public void openBluetooth() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.openBluetooth();
        }
    }

    /**
     * 关闭蓝牙
     */
    public void closeBluetooth() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.closeBluetooth();
        }
    }

    /**
     * 打开设置
     */
    public void openSettings() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.openSettings();
        }
    }

    /**
     * 打开AUX
     */
    public void openAUX() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.openAUX();
        }
    }

    /**
     * 关闭AUX
     */
    public void closeAUX() {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.closeAUX();
        }
    }

    /**
     * 获取播放状态
     */
    public boolean getPlayState() {
        // Gives false when the delegate is null, so a false result means either not playing or no
        // delegate.
        return remoteMusicOptionImp != null && remoteMusicOptionImp.getPlayState();
    }

    /**
     * 获取播放源
     */
    public int getMusicSource() {
        if (remoteMusicOptionImp != null) {
            return remoteMusicOptionImp.getMusicSource();
        }
        // The fallback 0 equals FLG_LOCAL_MUSIC, so a missing delegate reads the same as the local
        // music source.
        return 0;
    }

    /**
     * 获取EQ模式
     */
    public int getEQMode() {
        if (remoteMusicOptionImp != null) {
            return remoteMusicOptionImp.getEQMode();
        }
        return EQ_MODE_NORMAL;
    }

    /**
     * 获取播放模式
     */
    public int getPlayMode() {
        if (remoteMusicOptionImp != null) {
            return remoteMusicOptionImp.getPlayMode();
        }
        return PLAY_MODE_SEQUENCE;
    }

    /**
     * 获取系统媒体音量
     */
    public int getVolume() {
        if (remoteMusicOptionImp != null) {
            return remoteMusicOptionImp.getVolume();
        }
        return 0;
    }

    /**
     * 获取系统音量的最大值
     */
    public int getMaxVolume() {
        if (remoteMusicOptionImp != null) {
            return remoteMusicOptionImp.getMaxVolume();
        }
        // Without a delegate, both getVolume and getMaxVolume read 0.
        return 0;
    }

    /**
     * 获取音乐列表
     * 传入参数 FLG_LOCAL 等播放源标记
     *
     * @param source
     */
    public String getMusicList(int source) {
        if (remoteMusicOptionImp != null) {
            // source takes the same codes as doSwitchSource, and the JSON string from the
            // delegate is logged in full before it is returned.
            String json = remoteMusicOptionImp.getMusicList(source);
            Log.d(TAG, "获取到歌曲列表：" + json);
            return json;
        }
        // An empty string, not null, is returned when no delegate is available.
        return "";
    }

    /**
     * 根据序号播放
     *
     * @param position
     */
    public void playByIndex(int position) {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.playByIndex(position);
        }
    }

    /**
     * 根据歌曲路径播放
     *
     * @param path
     */
    public void playByPath(String path) {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.playByPath(path);
        }
    }

    /**
     * 根据ID播放
     *
     * @param musicId
     */
    public void playByMusicId(int musicId) {
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.playByMusicId(musicId);
        }
    }

    /**
     * 音乐播放时间更新时回调
     *
     * @param currentTime
     * @param duration
     */
    protected void onPlayTimeUpdate(int currentTime, long duration) {
        // Listeners are called in registration order on the calling thread. The list must not
        // change during this loop, because the for-each iterator of ArrayList would throw
        // ConcurrentModificationException.
        for (onTimeUpdateListener listener : timeUpdate) {
            listener.onTimeUpdate(currentTime, duration);
        }
    }

    /**
     * 音乐列表更新回调
     *
     * @param jsonMusicList
     */
    protected void onMusicListChange(String jsonMusicList) {
        Log.d(TAG, "音乐列表更新：" + jsonMusicList);
        // A null or empty JSON string is logged but never delivered to listeners.
        if (!TextUtils.isEmpty(jsonMusicList)) {
            for (onMusicListUpdateListener updateListener : musicListUpdateListenerList) {
                updateListener.onMusicListUpdate(jsonMusicList);
            }
        }
    }

    /**
     * 播放信息更新回调
     *
     * @param playMusicInfo
     */
    protected void onPlayInfoChange(PlayMusicInfo playMusicInfo) {
        // A null info object is dropped before logging, so the getters below never run on null.
        // With no listener set, a change is only logged.
        if (playMusicInfo != null) {
            Log.d(TAG, "播放信息改变：" + playMusicInfo.getMusicName() + "---musicId：" + playMusicInfo.getMusicId() + "---------------albumName:" + playMusicInfo.getAlbumName());
            if (playMusicInfoChangeListener != null) {
                playMusicInfoChangeListener.OnPlayInfoChange(playMusicInfo);
            }
        }
    }

    /**
     * 更新应用
     */
    public void update() {
        Log.d(TAG, "更新应用");
        if (remoteMusicOptionImp != null) {
            remoteMusicOptionImp.update();
        }
    }

    /**
     * 获取设备IMI
     */
    public String getDeviceImi() {
        if (remoteMusicOptionImp != null) {
            return remoteMusicOptionImp.getDeviceImi();
        }
        // An empty string is returned when no delegate is available.
        return "";
    }
}
