// Served by the SDK's RemoteMusicUpdateInfoService: the music player reports its changes here.
package com.cyratra.music;

import com.cyratra.music.PlayMusicInfo;

interface RemoteMusicUpdateInfo {
    void onPlayTimeUpdate(int currentTime, long duration);
    void onMusicListChange(String jsonMusicList);
    void onPlayInfoChange(in PlayMusicInfo playMusicInfo);
    void onPlayStatusChanged(boolean isPlay, String status);
}
