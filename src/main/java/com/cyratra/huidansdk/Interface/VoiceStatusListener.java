/*
 * Receives voice events (status strings, wake-ups, DDS messages and TTS results); the last two
 * answer with a boolean.
 */
package com.cyratra.huidansdk.Interface;

public interface VoiceStatusListener {
    void onVoiceStatus(String status);

    void onWakeUp();

    boolean ddsAction(String message);

    boolean onTTSResult(String TTSResult, int type);
}
