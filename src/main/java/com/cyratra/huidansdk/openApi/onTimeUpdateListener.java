/*
 * Callback that receives playback progress as an int current time and a long duration.
 */
package com.cyratra.huidansdk.openApi;

public interface onTimeUpdateListener {
    void onTimeUpdate(int currentTime,long duration);
}
