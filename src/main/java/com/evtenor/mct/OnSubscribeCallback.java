package com.evtenor.mct;

/**
 * 自定义订阅结果消息回调
 */
public interface OnSubscribeCallback {

    /**
     * 通用订阅结果回调
     * @param topic 订阅的topic
     * @param success 结果
     */
    void onSubscribe(String topic, boolean success);
}
