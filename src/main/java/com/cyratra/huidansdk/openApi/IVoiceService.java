/*
 * Declares the voice service: TTS playback and stop, ASR prompt text, dynamic lexicon entries, and
 * listener registration for voice events.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.IService;
import com.cyratra.huidansdk.Interface.VoiceStatusListener;

public interface IVoiceService extends IService {

    /**
     * Lexicon type names of the kind addLexicon's lexiconName describes; each is a Chinese word,
     * not a numeric code.
     */
    String LEXICON_TYPE_FOR_DEVICE_NAME = "设备名";
    String LEXICON_TYPE_FOR_SCENE_NAME = "模式";
    String LEXICON_TYPE_FOR_AREA_NAME = "区域";
    String LEXICON_TYPE_FOR_CONTROL_NAME = "控制";


    /**
     *  设置 同传播放内容 注入 ddsagent
     */
    void setTTSPlay(String msg);
    /**
     *  设置 asr 提示文本
     */
    void setDDSSendText(String msg);

    /**
     * 停止tts播放
     */
    void stopTTSPlay();


    /**
     * 动态注入词条
     * @param isAdd true adds the words, false removes them
     * @param lexiconName 词条类型
     * @param word 词条内容
     */
    void addLexicon(boolean isAdd,String lexiconName,String word);
    /**
     *  语音状态监听
     */
    void registerVoiceStatusListener(VoiceStatusListener listener);
    /**
     * Pairs with registerVoiceStatusListener.
     */
    void unRegisterVoiceStatusListener(VoiceStatusListener listener);
}
