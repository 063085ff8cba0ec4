package com.evtenor.mct;

/**
 * MQTT异常回调
 */
public interface OnMqttErrorListener {

    /**
     * 连接异常
     */
    void onConnectException();

    /**
     * 发布异常
     */
    void onPublishException();
}
