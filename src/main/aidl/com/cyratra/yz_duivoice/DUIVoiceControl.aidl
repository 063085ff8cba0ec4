// Served by the voice app (action com.youzhaun.duivoice); VoiceControlImp is its client.
package com.cyratra.yz_duivoice;

interface DUIVoiceControl {
    void speak(String ttsString, String ttsId);
    void voiceControl(int voiceKeyCode, String opt);
    void setWakeUp(boolean enable, boolean isPlayBack);
    void addMainWakeupWord(String wakeupWord, String wakeupWordTransfer, String wakeupRes, String oldWord);
    String getMainWakeupWord();
    void removeMainWakeupWord(String key);
    void setDDSString(String key, String value);
    void publishMsg(String clientId, int type);
    void publishMusicMsg(String str1, String str2, String str3, String str4, int durationTime, String number, String str5, String str6);
    void feedbackNativeMusicApiResult(int nativeType, String result, String msgId, String resId, String name, String resUrl, String coverUrl, String hash);
    void nativeResult(String type, String data);
    void updateVocabs(boolean enable, String word, String type);
    boolean getBoolean(String key);
}
