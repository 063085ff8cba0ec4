/*
 * Callback that receives the new music list as a JSON string when the player's list changes.
 */
package com.cyratra.huidansdk.openApi;

public interface onMusicListUpdateListener {
    void onMusicListUpdate(String jsonMusicList);
}
