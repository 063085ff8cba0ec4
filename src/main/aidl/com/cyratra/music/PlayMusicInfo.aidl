// Track information the music player reports (PlayMusicInfo.java in src/main/java).
package com.cyratra.music;

parcelable PlayMusicInfo;
