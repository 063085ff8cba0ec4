/*
 * Stand-in for the music-player app's online-music hook (com.cyratra.music.onLine.IOnLineMusic):
 * the SDK attaches the player's device id to it once the player service is connected.
 */
package com.cyratra.music.onLine;

public interface IOnLineMusic {
    void attach(String deviceId);
}
