/*
 * Callback that delivers the new PlayMusicInfo when the playing track's info changes.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.music.PlayMusicInfo;

public interface OnPlayMusicInfoChangeListener {
    void OnPlayInfoChange(PlayMusicInfo playMusicInfo);
}
