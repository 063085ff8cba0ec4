/*
 * Voice facade for SDK callers. Outgoing requests (TTS, vocabulary updates, text sent to the
 * dialog engine, stopping playback) are checked for empty input and then passed to a
 * VoiceControlImp that this service creates and owns. Incoming events come from the VoiceManager
 * singleton, which holds this object as its callback; each event is logged and passed to every
 * registered VoiceStatusListener.
 */
package com.cyratra.huidansdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyratra.huidansdk.Interface.VoiceStatusListener;
import com.cyratra.huidansdk.openApi.IVoiceService;
import com.cyratra.huidansdk.voice.VoiceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 语音服务实现类
 */
public class VoiceService implements IVoiceService, VoiceManager.OnVoiceCallBack{

    private static final String TAG = VoiceService.class.getName();
    /**
     * This fixed id is sent with every TTS request made through setTTSPlay, so all speech started
     * by the SDK shares it.
     */
    protected static final String ttsId = "openSdk_ttsId";
    private List<VoiceStatusListener> statusList = new CopyOnWriteArrayList<>();
    private Context mContext = null;
    private VoiceManager voiceManager = null;
    private VoiceControlImp controlImp = null;

    protected VoiceService(Context _context){
        mContext = _context;
        controlImp = new VoiceControlImp(mContext);
        voiceManager = VoiceManager.getInstance();
        voiceManager.setOnVoiceCallBack(this);


    }

    @Override
    public void addLexicon(boolean isAdd,String group, String word) {
        // Both word and group must be non-empty, or the call is ignored without error. isAdd is
        // passed through unchanged.
        if(!TextUtils.isEmpty(word) && !TextUtils.isEmpty(group)){
            controlImp.updateVocabs(isAdd, word, group);
        }
    }

    /**
     * 合成并播放语音
     * @param str 要播放的文本
     */
    @Override
    public void setTTSPlay(String str) {
        if(!TextUtils.isEmpty(str)) {
            controlImp.speak(str, ttsId);
        }
    }

    @Override
    public void setDDSSendText(String str) {
        if(!TextUtils.isEmpty(str)) {
            // Sends the text as the value for key "DDS_CONTROL_SEND_TEXT" through setDDSString,
            // which drops it if the voice service is not yet connected.
            controlImp.setDDSString("DDS_CONTROL_SEND_TEXT", str);
        }
    }

    /**
     * 打断播放
     */
    @Override
    public void stopTTSPlay() {
        if (null != controlImp) {
            // Sends code 0 with an empty option. Like setDDSString, this is dropped without a
            // rebind when the service is unconnected.
            controlImp.voiceControl(0, "");
        }
    }

    @Override
    public String getFlag() {
        return "voice_service";
    }

    /**
     * 释放服务
     */
    @Override
    public void release() {
        if(null != mContext)
            mContext = null;

        // The voice service is unbound, and the VoiceManager singleton drops this object, so no
        // event reaches the registered listeners any more.
        controlImp.release();
        voiceManager.setOnVoiceCallBack(null);
    }

    /**
     * 唤醒回调
     */
    @Override
    public void onWake() {
        Log.d(TAG,"语音唤醒");
        for(VoiceStatusListener vs:statusList){
            vs.onWakeUp();
        }
    }

    /**
     * 语音服务当前状态回调
     * @param state 当前状态
     */
    @Override
    public void onVoiceStatus(String state) {
        Log.d(TAG,"语音状态：" + state);
        for(VoiceStatusListener vs:statusList){
            vs.onVoiceStatus(state);
        }
    }

    /**
     * tts回调
     * @param result tts合成结果
     * @param type 合成的状态int
     */
    @Override
    public boolean onTTSResult(String result,int type) {
        Log.d(TAG,"onTTSResult："+result+"  --->type:"+type);
        boolean isSuccess = false;
        // Every listener is called, but only the last one's result is kept. For example, listeners
        // returning true then false give false, and with no listeners the result is false.
        for(VoiceStatusListener vs:statusList){
            isSuccess = vs.onTTSResult(result,type);
        }

        return isSuccess;
    }

    /**
     * 语音识别回调
     */
    @Override
    public boolean ddsAction(String action) {
        Log.d(TAG, "ddsAction: data = "+action);
        boolean isHandled = false;
        // Unlike onTTSResult, this returns true if any listener handled the action. Every listener
        // is still called, even after one has returned true.
        for(VoiceStatusListener vs:statusList){
            if(vs.ddsAction(action)){
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * 注册状态回调
     * @param l 回调接口
     */
    @Override
    public void registerVoiceStatusListener(VoiceStatusListener l) {
        // Null listeners are ignored. A listener added twice gets each callback twice, and its
        // onTTSResult value can then decide the combined result.
        if(l != null)
            statusList.add(l);
    }

    /**
     * 注销状态回调
     * @param l 要注销的回调接口
     */
    @Override
    public void unRegisterVoiceStatusListener(VoiceStatusListener l) {
        if(l != null)
            statusList.remove(l);
    }

}
