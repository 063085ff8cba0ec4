/*
 * Volume of the music stream. Values are percentages of the stream's range (0 to 100), the scale
 * the phone app sends and shows; they are converted to the stream's own steps here.
 */
package com.evtenor.mct.utils;

import android.content.Context;
import android.media.AudioManager;

public class DisplayHelper {

    private static final int MAX_PERCENT = 100;

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 当前音量(百分比)
     */
    public static int getSoundStreamVolume(Context context) {
        AudioManager am = audio(context);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return 0;
        }
        return Math.round(am.getStreamVolume(AudioManager.STREAM_MUSIC) * (float) MAX_PERCENT / max);
    }

    /**
     * 最大音量(百分比刻度)，音频流不可调时为0
     */
    public static int getSoundStreamMaxVolume(Context context) {
        return audio(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC) > 0 ? MAX_PERCENT : 0;
    }

    /**
     * 设置音量(百分比)，超出范围的值取边界
     */
    public static void setSoundStreamVolume(Context context, int percent) {
        AudioManager am = audio(context);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int p = Math.max(0, Math.min(MAX_PERCENT, percent));
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(p * (float) max / MAX_PERCENT), 0);
    }
}
