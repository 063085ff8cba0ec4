/*
 * Declares the online music data service: requests for chart lists, song, album and play-list
 * data, play requests, and registration of the listeners that receive each result as a
 * type/data pair.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.IService;

import java.util.List;

public interface IOnLineMusicService extends IService {

    interface OnLineMusicDataListener {
        /**
         * @param type 结果类型，见 Constants 中的 ONLINE_ 状态码
         * @param data 结果数据
         */
        void onMusicDataResult(String type, String data);
    }

    void init();

    void getMusicListData(int count);                    //获取音乐榜单

    void getSongMusicInfo(int num, String songId);       //获取榜单下的音乐

    void getNewAlbumMusicInfo(int num, String albumId);  //获取新专辑信息

    void getAlbumMusicByAlbumId(String albumId, int count);

    void getPlayMusicList(int num, List<String> list);

    void playMusicList(int id, String name);

    void playMusic(List<String> ids);

    void addOnLineMusicDataListener(OnLineMusicDataListener listener);

    void removeOnLineMusicDataListener(OnLineMusicDataListener listener);
}
