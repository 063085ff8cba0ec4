/*
 * Stand-in for the music-player app's online music data manager interface
 * (com.cyratra.music.onLine.IOnLineMusicManager): the requests OnLineMusicDataService makes, and
 * the listener that receives each answer as a type code (Constants.ONLINE_*) and JSON data.
 */
package com.cyratra.music.onLine;

import java.util.List;

public interface IOnLineMusicManager {

    interface OnMusicDataListener {
        void onMusicDataResult(String type, String data);
    }

    void setOnMusicDataListener(OnMusicDataListener listener);

    void init();

    void getOnLineMusicData(int count);

    void getOnLineMusicInfoById(int num, String songId);

    void getNewAlbumInfo(int num, String albumId);

    void getAlbumMusicByAlbumId(String albumId, int count);

    void getPlayMusicList(int num, List<String> ids);

    void playMusicList(int id, String name);

    void playMusic(List<String> ids);
}
