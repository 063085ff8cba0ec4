/*
 * Singleton between VoiceControlService and the SDK's voice facade. VoiceControlService hands it
 * every event the voice app reports (wake-up, voice status, TTS result, dialog action), and it
 * passes each one to the single OnVoiceCallBack last set. Without a callback, events are dropped
 * and the two boolean calls answer false.
 */
package com.cyratra.huidansdk.voice;

public class VoiceManager {

    private static final VoiceManager instance = new VoiceManager();
    private OnVoiceCallBack mCallBack = null;

    private VoiceManager() {
    }

    public static VoiceManager getInstance() {
        return instance;
    }

    public void setOnVoiceCallBack(OnVoiceCallBack callBack) {
        mCallBack = callBack;
    }

    public void onWakeUp() {
        if (mCallBack != null)
            mCallBack.onWake();
    }

    public void onVoiceStatus(String status) {
        if (mCallBack != null)
            mCallBack.onVoiceStatus(status);
    }

    public boolean onTTSResult(String result, int type) {
        return mCallBack != null && mCallBack.onTTSResult(result, type);
    }

    public boolean ddsAction(String data) {
        return mCallBack != null && mCallBack.ddsAction(data);
    }

    /**
     * 语音事件回调接口
     */
    public interface OnVoiceCallBack {
        void onWake();

        void onVoiceStatus(String state);

        boolean onTTSResult(String result, int type);

        boolean ddsAction(String action);
    }
}
