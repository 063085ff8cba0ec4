/*
 * Information about the track the music player is playing: name, artist, album, id, play mode
 * and volume. It crosses the binder in RemoteMusicUpdateInfo.onPlayInfoChange, so it is a
 * Parcelable, and MCTService also reads it back from JSON with Gson, so it keeps plain fields and
 * a no-argument constructor.
 */
package com.cyratra.music;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayMusicInfo implements Parcelable {

    private String musicName;
    private String artist;
    private String albumName;
    private int musicId;
    /**
     * Player play mode: 0 sequence, 1 random, 2 repeat one, 3 loop.
     */
    private int playMode;
    private int currentVolume;

    public PlayMusicInfo() {
    }

    protected PlayMusicInfo(Parcel in) {
        musicName = in.readString();
        artist = in.readString();
        albumName = in.readString();
        musicId = in.readInt();
        playMode = in.readInt();
        currentVolume = in.readInt();
    }

    public static final Creator<PlayMusicInfo> CREATOR = new Creator<PlayMusicInfo>() {
        @Override
        public PlayMusicInfo createFromParcel(Parcel in) {
            return new PlayMusicInfo(in);
        }

        @Override
        public PlayMusicInfo[] newArray(int size) {
            return new PlayMusicInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(musicName);
        dest.writeString(artist);
        dest.writeString(albumName);
        dest.writeInt(musicId);
        dest.writeInt(playMode);
        dest.writeInt(currentVolume);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    @Override
    public String toString() {
        return "PlayMusicInfo{" +
                "musicName='" + musicName + '\'' +
                ", artist='" + artist + '\'' +
                ", albumName='" + albumName + '\'' +
                ", musicId=" + musicId +
                ", playMode=" + playMode +
                ", currentVolume=" + currentVolume +
                '}';
    }
}
