/*
 * Callback contract for MQTT client events built on Paho types: lost connections, incoming
 * messages, finished deliveries and completed connects.
 */
package com.evtenor.mct;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public interface OnCustomMqttCallback {
    // Mqtt连接断开
    void connectionLost(Throwable cause);

    // Mqtt消息
    void messageArrived(String topic, MqttMessage message);

    //消息发送完毕的回调
    void deliveryComplete(IMqttDeliveryToken token);

    // Mqtt连接成功
    void connectComplete(boolean reconnect, String serverURI);
}
