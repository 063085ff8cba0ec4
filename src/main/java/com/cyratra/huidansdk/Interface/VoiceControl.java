/*
 * Declares the requests the SDK sends to the voice engine: TTS, voice control codes, wake-up
 * settings and words, DDS strings, message publishing, native results and vocabulary updates.
 * VoiceControlImp forwards each one to the voice app's DUIVoiceControl service.
 */
package com.cyratra.huidansdk.Interface;

public interface VoiceControl {
    void speak(String ttsString, String ttsId);          //合成并播放语音

    void voiceControl(int voiceKeyCode, String opt);     //语音控制，0 为打断播放

    void setWakeUp(boolean enable, boolean isPlayBack);  //开关唤醒

    void addMainWakeupWord(String wakeupWord, String wakeupWordTransfer, String wakeupRes, String oldWord);

    String getMainWakeupWord();

    void removeMainWakeupWord(String key);

    String getDDSString(String msg);

    void setDDSString(String key, String value);

    boolean setDDSVersion(String ver);

    void publishMsg(String clientId, int type);

    void publishMusicMsg(String str1, String str2, String str3, String str4, int durationTime, String number, String str5, String str6);

    void feedbackNativeMusicApiResult(int nativeType, String result, String msgId, String resId, String name, String resUrl, String coverUrl, String hash);

    void nativeResult(String type, String data);

    void updateVocabs(boolean enable, String word, String type);  //动态更新词条

    boolean getBoolean(String key);

    boolean showDLAQRCode();
}
