/*
 * A shared list of filter keywords. The array is public and its entries can be replaced by any
 * caller.
 */
package com.evtenor.mct.constant;

public interface VoiceReturn {

    /**
     * 返回的语音中不去做处理的关键词
     */
    String[] VOICE_RETURN_INTERCEPT = new String[]{"播放","暂停","上一曲","下一曲","上一首","下一首","前首","后首","音量","再见","拜拜","退下"};
}
