// Served by the music player app (action com.cyratra.music.api_RemoteMusicOptionServer);
// RemoteMusicOptionImp is its client.
package com.cyratra.music;

interface IRemoteMusicOptionServer {
    void play();
    void pause();
    void next();
    void previous();
    void playAndPause();
    void playByIndex(int index);
    void playByPath(String path);
    void playByMusicId(int musicId);
    void doSwitchSource(int source);
    void reset();
    void setFavourite();
    void cancelFavourite();
    void setEQMode(int mode);
    void setPlayMode(int mode);
    void setVolume(int volume);
    void seek(int position);
    void openMute();
    void cancelMute();
    void download();
    void shutDown();
    void playCustomMusic(String path, String picPath);
    void playRandomMusic();
    void playFavouriteMusic();
    void playLocalMusic();
    void playXMLYMusic(String name, String aId, String tName, String tId, String url, String dUrl);
    void playRandomXMLY();
    void backHome();
    void openBluetooth();
    void closeBluetooth();
    void openSettings();
    void openAUX();
    void closeAUX();

    boolean getPlayState();
    int getMusicSource();
    int getEQMode();
    int getPlayMode();
    int getVolume();
    int getMaxVolume();
    String getMusicList(int source);

    void setLauncherUrl(String url);
    void update();
    String getDeviceImi();
}
