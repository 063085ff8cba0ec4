/*
 * Stand-in for the music-player app's online music service class (com.cyratra.music). The SDK
 * only takes its class name as a log tag; the online data itself is served by the stand-in
 * onLine.OnLineMusicManager.
 */
package com.cyratra.music;

public class OnLineMusicService {
}
