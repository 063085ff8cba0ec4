/*
 * Connects SDK callers to the online music data manager. Each request method passes its arguments
 * unchanged to the IOnLineMusicManager singleton and returns at once. Results come back later
 * through onMusicDataResult, which logs each type/data pair and hands it to every registered
 * listener in order. The constructor makes this object the manager's data listener, so results
 * reach callers only after they add a listener here.
 */
package com.cyratra.huidansdk;

import android.content.Context;
import android.util.Log;

import com.cyratra.huidansdk.openApi.IOnLineMusicService;
import com.cyratra.music.OnLineMusicService;
import com.cyratra.music.onLine.IOnLineMusicManager;
import com.cyratra.music.onLine.OnLineMusicManager;

import java.util.ArrayList;
import java.util.List;

public class OnLineMusicDataService implements IOnLineMusicService, IOnLineMusicManager.OnMusicDataListener {


    private static final String TAG = OnLineMusicService.class.getName();
    private IOnLineMusicManager dataManager = null;
    private List<OnLineMusicDataListener> callBacks = new ArrayList<>();

    public OnLineMusicDataService(Context _context){
        dataManager = OnLineMusicManager.getInstance(_context);
        dataManager.setOnMusicDataListener(this);
    }


    @Override
    public void init() {
        // The constructor does not call this, so whatever setup the manager's init does happens
        // only when a caller invokes it.
        dataManager.init();
    }

    @Override
    public void getMusicListData(int _count) {
        dataManager.getOnLineMusicData(_count);
    }

    @Override
    public void getSongMusicInfo(int num, String songId) {
        dataManager.getOnLineMusicInfoById(num, songId);
    }

    @Override
    public void getNewAlbumMusicInfo(int num, String albumId) {
        dataManager.getNewAlbumInfo(num,albumId);
    }

    @Override
    public void getAlbumMusicByAlbumId(String albumId, int count) {
        dataManager.getAlbumMusicByAlbumId(albumId, count);
    }

    @Override
    public void getPlayMusicList(int num, List<String> _list) {
        dataManager.getPlayMusicList(num, _list);
    }

    @Override
    public void playMusicList(int id, String _name) {
        dataManager.playMusicList(id, _name);
    }

    @Override
    public void playMusic(List<String> _ids) {
        dataManager.playMusic(_ids);
    }




    @Override
    public void addOnLineMusicDataListener(OnLineMusicDataListener _callback) {
        // Null listeners are ignored. Duplicates are kept, and each copy receives every result, so
        // a listener added twice is called twice per result.
        if(_callback != null){
            callBacks.add(_callback);
        }
    }

    @Override
    public void removeOnLineMusicDataListener(OnLineMusicDataListener _callback) {
        if(_callback != null){
            callBacks.remove(_callback);
        }
    }


    @Override
    public void onMusicDataResult(String type, String data) {
        // Logs the full payload at debug level before dispatch. With no listeners, the result is
        // logged and then dropped.
        Log.d(TAG,"OnLineMusicDataService onMusicDataResult action:" + type + " --->data:" + data);

        for(OnLineMusicDataListener callBack:callBacks){
            callBack.onMusicDataResult(type,data);
        }
    }


    @Override
    public void release() {

    }

    @Override
    public String getFlag() {
        // ServiceManager uses this string as the key to store and return this service.
        return "online_music_service";
    }
}
