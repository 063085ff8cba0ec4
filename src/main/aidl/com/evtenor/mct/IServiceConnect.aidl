// Binder interface of MCTService (implemented by MCTService.LocalBinder, used by MCTManager).
package com.evtenor.mct;

import com.evtenor.mct.ICallback;

interface IServiceConnect {
    void registerCallback(ICallback cb);
    void unregisterCallback(ICallback cb);

    void connectMqtt(String id, boolean isRegisterOrLogin);
    boolean isConnectMqtt();
    void reConnectMqtt();
    void disConnectMqtt();

    boolean subscribeRegisterOrLogin(String clientId, int qos);
    boolean subscribe(String topic, int qos, boolean isCleanAnotherTopic);
    boolean subscribeFamily(String topic, int qos, boolean isCleanAnotherTopic);
    boolean cleanTopic(String topic);

    void sendTestData(String testData);
    void publicMsg(String json);
    void publishWithTopic(String json, String topic);
    void setDeviceBound(boolean isBound);

    void getPlayList();
    void getSdCardPlayList();
    void prev();
    void play();
    void pause();
    void next();
    void queryLocalSceneMusic();
}
