/*
 * Lazily created singleton that keeps the device's music library in memory, filled either by
 * pulling from the music service or by pushed JSON updates. Each source, local storage or SD card,
 * has its own song list. handleMergeSong rebuilds the combined list, regroups songs by directory
 * and runs every queued listener once. Callers register through queryMusicDataListener, which
 * starts the service query only when no songs are loaded and no query is already in progress.
 */
package com.evtenor.mct.right;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.evtenor.mct.model.right.MusicListBean;
import com.evtenor.mct.model.right.Song;
import com.evtenor.mct.utils.GsonUtil;
import com.cyratra.huidansdk.ServiceManager;
import com.cyratra.huidansdk.constants.Constants;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RightMusicManager {

    private static final String TYPE_LOCAL = "LOCAL";
    private static final String TYPE_SD = "SD";
    /**
     * Directories that hold at least one song, rebuilt from the combined list on every merge.
     */
    private Set<String> mMusicDirs = Collections.synchronizedSet(new HashSet<>());
    /**
     * Maps each directory in mMusicDirs to its songs, kept in combined-list order.
     */
    private Map<String, List<Song>> mMusicDirSongs = Collections.synchronizedMap(new HashMap<>());

    public Set<String> getMusicDirs() {
        return mMusicDirs;
    }

    public Map<String, List<Song>> getMusicDirSongs() {
        return mMusicDirSongs;
    }

    private RightMusicManager() {
    }

    /**
     * Callbacks waiting for the next merge; handleMergeSong runs each one once and then empties
     * the list.
     */
    private List<Runnable> mMusicDateListenerList = new ArrayList<>();
    /**
     * True from the start of a service query until its merge finishes, so later registrations do
     * not start a second query.
     */
    private boolean mQueryState = false;

    public static RightMusicManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final RightMusicManager INSTANCE = new RightMusicManager();
    }

    private List<Song> mAllSongList = new ArrayList<>();
    private List<Song> mLocalSongList = new ArrayList<>();
    private List<Song> mSdSongList = new ArrayList<>();

    public List<Song> getAllSongList() {
        return mAllSongList;
    }

    public List<Song> getLocalSongList() {
        return mLocalSongList;
    }

    public List<Song> getSdSongList() {
        return mSdSongList;
    }


    /**
     * Replaces only the list whose source name matches; a null or empty song list clears it, while
     * an unrecognised name changes neither list but still triggers a full merge and listener run.
     */
    public void musicListUpdate(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        MusicListBean bean = GsonUtil.fromJson(jsonStr, MusicListBean.class);
        if (bean == null) {
            return;
        }
        if (TYPE_SD.equals(bean.name)) {
            mSdSongList.clear();
            if (bean.list != null && !bean.list.isEmpty()) {
                mSdSongList.addAll(bean.list);
            }
        }

        if (TYPE_LOCAL.equals(bean.name)) {
            mLocalSongList.clear();
            if (bean.list != null && !bean.list.isEmpty()) {
                mLocalSongList.addAll(bean.list);
            }
        }
        handleMergeSong();
    }

    private void handleMergeSong() {
        // Local songs come first, then SD songs, which also fixes the song order inside each
        // directory group.
        mAllSongList.clear();
        mAllSongList.addAll(mLocalSongList);
        mAllSongList.addAll(mSdSongList);
        handleSongPathList();
        Iterator<Runnable> iterator = mMusicDateListenerList.iterator();
        while (iterator.hasNext()) {
            iterator.next().run();
        }
        mMusicDateListenerList.clear();
        mQueryState = false;
    }

    private void getMusicListApi(Context context) {
        mQueryState = true;
        showLog("getMusicListApi");
        IMusicPlayerControlService musicService = (IMusicPlayerControlService) ServiceManager.getInstance(context).getService("music_service");
        String local = musicService.getMusicList(Constants.FLG_LOCAL_MUSIC);
        showLog("getMusicList:  location:  --> " + local);
        String sd = musicService.getMusicList(Constants.FLG_LOCAL_SD);

        showLog("getMusicList:  sd: --> " + sd);
        MusicListBean beanLocal = GsonUtil.fromJson(local, MusicListBean.class);
        MusicListBean beanSd = GsonUtil.fromJson(sd, MusicListBean.class);
        // A missing response or list keeps the songs already loaded for that source instead of
        // clearing them.
        if (beanLocal != null && beanLocal.list != null) {
            mLocalSongList.clear();
            mLocalSongList.addAll(beanLocal.list);
        }
        if (beanSd != null && beanSd.list != null) {
            mSdSongList.clear();
            mSdSongList.addAll(beanSd.list);
        }
        handleMergeSong();
    }

    private void handleSongPathList() {
        mMusicDirs.clear();
        mMusicDirSongs.clear();
        List<Song> songList = mAllSongList;
        if (songList.size() > 0) {
            for (Song song : songList) {
                // 获取歌曲所在目录
                String musicDir = song.get_data().substring(0, song.get_data().indexOf("/" + song.getFileName()));
                mMusicDirs.add(musicDir);
            }

            /** 分类每个目录下的歌曲 */
            if (mMusicDirs.size() > 0) {
                // Each directory rescans the whole song list, so grouping costs directories times
                // songs.
                Iterator<String> it = mMusicDirs.iterator();
                while (it.hasNext()) {
                    String dirPath = it.next();
                    List<Song> everyDirSong = Collections.synchronizedList(new ArrayList<>());
                    for (Song song : songList) {
                        String musicDir = song.get_data().substring(0, song.get_data().indexOf("/" + song.getFileName()));
                        if (dirPath.equals(musicDir)) {
                            everyDirSong.add(song);
                        }
                    } // end — for
                    showLog("Songs:" + everyDirSong.size());
                    mMusicDirSongs.put(dirPath, everyDirSong);
                } // end — while
            }
        }
    }

    private void showLog(String msg) {
        Log.e("RightMusicManager", msg);
    }


    /**
     * When songs are loaded the callback runs now; otherwise it is queued and waits for the query,
     * which runs on the calling thread.
     */
    public synchronized void queryMusicDataListener(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (mAllSongList != null && mAllSongList.size() > 0) {
            runnable.run();
            return;
        }
        mMusicDateListenerList.add(runnable);
        // A query already under way will run the queued callback when its merge finishes.
        if (mQueryState) {
            return;
        }
        Context context = Utils.getApp();
        getMusicListApi(context);
    }
}
