/*
 * Wraps a Paho MqttAndroidClient for one device. The constructor builds the client and starts an
 * asynchronous connect; the connect-success listener and connectComplete then subscribe the
 * device's control topic, and connectComplete also publishes an online-status message. Incoming
 * messages reach the upper layer through per-topic listeners registered in subscribeToTopic, and
 * retained ones are skipped. When a connect fails or the connection drops while the network is up
 * and reconnect is true, runReconnect is posted 60 seconds later and calls reConnect; each success,
 * disConnect and closeConnect cancel it. setDisconnect, the two last-topic fields and
 * currentSubscribeTopics are shared state mutated from these callbacks.
 */
package com.evtenor.mct;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.ycbjie.ycthreadpoollib.PoolThread;
import cn.ycbjie.ycthreadpoollib.deliver.AndroidDeliver;

import com.evtenor.mct.constant.ApiGlobalURL;
import com.evtenor.mct.log.MyLogger;
import com.evtenor.mct.utils.NetworkUtil;
import com.evtenor.mct.utils.StringUtil;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class AndroidMqttHelper {

    private final String TAG = "AndroidMqttHelper";

    /**
     * 日志输出
     */
    private void showLog(String msg) {
        Log.e(TAG, msg);
    }

    private String mClientId;
    private OnCustomMqttCallback onCustomMqttCallback;
    private OnMqttErrorListener onErrorListener;
    private MqttAndroidClient client;
    private String deviceId;
    /**
     * This instance is only closed in closeConnect; the client itself is given a separate
     * MemoryPersistence created in the constructor.
     */
    private MemoryPersistence memoryPersistence;
    private Context context;
    /**
     * Set to true by disConnect and closeConnect so that later connectionLost and connect-failure
     * events are not passed to the listeners, nor connectionLost schedules a reconnect; reset to
     * false before every connect attempt.
     */
    private boolean setDisconnect;
    /**
     * Fixed at construction; when false, no reconnect is ever scheduled and reConnect returns at
     * once.
     */
    private boolean reconnect = false;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the helper must
     * be built on a thread that has one; runReconnect runs there.
     */
    private Handler handler = new Handler();

    /**
     * Remembers the one topic managed by subscribe, so a later call can unsubscribe it or skip a
     * repeat.
     */
    private String lastSubscribeTopic = null;
    private String lastSubscribeFamilyTopic = null;
    private OnSubscribeCallback onSubscribeCallback;
    //当前订阅的主题
    private Set<String> currentSubscribeTopics = new TreeSet<>();
    public Set<String> getCurrentSubscribeTopics() {
        return currentSubscribeTopics;
    }

    /**
     * @param deviceId 用来标记 mClientId
     */
    public AndroidMqttHelper(Context context, String deviceId,
                             OnCustomMqttCallback onCustomMqttCallback, OnMqttErrorListener onErrorListener, boolean reconnect) {
        this.context = context;
        this.reconnect = reconnect;
        this.memoryPersistence = new MemoryPersistence();
        this.onErrorListener = onErrorListener;
        this.onCustomMqttCallback = onCustomMqttCallback;
        this.deviceId = deviceId;
        //设备的唯一ID
        this.mClientId = "QU_MCT-" + deviceId;
        MemoryPersistence persistence = new MemoryPersistence();
        client = new MqttAndroidClient(context, ApiGlobalURL.HOST, mClientId, persistence);
        // set callback
        client.setCallback(callbackExtended);
        MqttConnectOptions options = getOptions();
        try {
            setDisconnect = false;
            client.connect(options, null, iMqttActionListener);
        } catch (MqttException e) {
            // Only exceptions thrown synchronously by connect land here; asynchronous failures go
            // to iMqttActionListener.onFailure.
            if (onErrorListener != null) {
                onErrorListener.onConnectException();
            }
        }
    }

    /**
     * Replaced with a new object on every getOptions call.
     */
    private MqttConnectOptions options;

    /**
     * 获取配置
     */
    public MqttConnectOptions getOptions() {
        //这里保持长连接
        options = new MqttConnectOptions();
        //设置是否自动重连
        options.setAutomaticReconnect(true);
        options.setCleanSession(false);
        // 设置连接的用户名
        options.setUserName(ApiGlobalURL.USERNAME);
        // 设置连接的密码
        options.setPassword(ApiGlobalURL.PASSWORD.toCharArray());
        options.setConnectionTimeout(30);
        options.setKeepAliveInterval(30);

        //设置backMusicOnlineInfo遗嘱
        String willMessage = "{\"api\":\"backMusicOnlineInfo\",\"data\":{\"isOnline\":\"00\"},\"clientId\":\""+deviceId+"\",\"ver\":\"1001\"}";
        options.setWill("digihome/svr/forward",willMessage.getBytes(),2,false);
        return options;
    }

    /**
     * mqtt回调接口
     */
    private MqttCallbackExtended callbackExtended = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean isReconnect, String serverURI) {
            //isReconnect 表示是否重连，serverURI 服务器的地址

            showLog("Client callbackExtended connectComplete  ---->>> reconnect:" + isReconnect);
            //设备在线之后的时候，发送设备上线消息
            String countBackMusicOnlineInfo = "{\"api\":\"backMusicOnlineInfo\",\"data\":{\"isOnline\":\"01\"},\"clientId\":\"" + deviceId + "\",\"ver\":\"1001\"}";
            sendMessage(countBackMusicOnlineInfo);
            //订阅设备控制的主题 digihome/device/music/${deviceId}
            cleanTopic("digihome/device/music/" + deviceId);
            subscribeToTopic("digihome/device/music/" + deviceId, 0);

            if (onCustomMqttCallback != null) {
                onCustomMqttCallback.connectComplete(isReconnect, serverURI);
            }
            handler.removeCallbacks(runReconnect);
        }

        @Override
        public void connectionLost(Throwable cause) {
            // removeCallbacks comes before postDelayed, so at most one runReconnect is pending at
            // a time. A manual disconnect ends in this callback too, and must not reconnect.
            if (NetworkUtil.isNetConnected(context) && reconnect && !setDisconnect) {
                //60秒后重连
                handler.removeCallbacks(runReconnect);
                handler.postDelayed(runReconnect, 60000);
            }
            showLog("Client callbackExtended connectionLost  ---->>>" + cause);
            // Suppressed after a manual disConnect.
            if (onCustomMqttCallback != null && !setDisconnect) {
                onCustomMqttCallback.connectionLost(cause);
            }

        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // 消息由 subscribeToTopic 中注册的监听处理
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            if (onCustomMqttCallback != null) {
                onCustomMqttCallback.deliveryComplete(token);
            }
        }
    };

    /**
     * 用来确认连接是否成功的回调
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            showLog("Mqtt iMqttActionListener client connect  ---->>> onSuccess");
            //订阅设备控制的主题  digihome/device/music/${deviceId}
            cleanTopic("digihome/device/music/" + deviceId);
            subscribeToTopic("digihome/device/music/" + deviceId, 0);

            setDisconnect = false;
            handler.removeCallbacks(runReconnect);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            // When the failure has a message but the client still reports being connected, the
            // steps of connectComplete are repeated here, passing reconnect as the flag and an
            // empty server URI.
            if (exception != null && exception.getMessage() != null) {
                //已经连接过，网络波动再次连接失败
                showLog("Mqtt iMqttActionListener client connect  ---->>> onFailure, "+exception.getMessage() + " ; isAlreadyConnected: "+isAlreadyConnected());
                if (isAlreadyConnected()){
                    String countBackMusicOnlineInfo = "{\"api\":\"backMusicOnlineInfo\",\"data\":{\"isOnline\":\"01\"},\"clientId\":\"" + deviceId + "\",\"ver\":\"1001\"}";
                    sendMessage(countBackMusicOnlineInfo);
                    //订阅设备控制的主题 digihome/device/music/${deviceId}
                    cleanTopic("digihome/device/music/" + deviceId);
                    subscribeToTopic("digihome/device/music/" + deviceId, 0);

                    if (onCustomMqttCallback != null) {
                        onCustomMqttCallback.connectComplete(reconnect, "");
                    }
                    handler.removeCallbacks(runReconnect);
                }
            } else {
                showLog("Mqtt iMqttActionListener client connect  ---->>> onFailure");
            }
            // Runs for every failure with a message or without one, unless a manual disconnect is
            // in effect.
            if (onErrorListener != null && !setDisconnect) {
                onErrorListener.onConnectException();
            }
            showLog("reconnect:"+reconnect+"  网络："+NetworkUtil.isNetConnected(context));
            if (NetworkUtil.isNetConnected(context) && reconnect) {
                //60秒后重连
                handler.removeCallbacks(runReconnect);
                handler.postDelayed(runReconnect, 60000);
            }
        }
    };

    /**
     * Posted by the failure paths; it checks reconnect again before calling reConnect.
     */
    private Runnable runReconnect = new Runnable() {
        @Override
        public void run() {
            showLog("reconnect:" + reconnect );
            if (reconnect) {
                reConnect();
            }
        }
    };

    /**
     * @param topic 订阅主题
     * @param qos   服务质量
     */
    public void subscribeToTopic(final String topic, final int qos) {

        showLog("MqttHelper subscribeToTopic:" + topic + ", qos:" + qos);

        try {
            //订阅回调
            client.subscribe(topic, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (!currentSubscribeTopics.contains(topic)) {
                        currentSubscribeTopics.add(topic);
                    }
                    if (onSubscribeCallback != null) {
                        onSubscribeCallback.onSubscribe(topic, true);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (onSubscribeCallback != null) {
                        onSubscribeCallback.onSubscribe(topic, false);
                    }
                }
            });

            //数据监听
            client.subscribe(topic, qos, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    String payload = new String(message.getPayload());
                    boolean retained = message.isRetained();

                    showLog("MqttClient callbackExtended messageArrived   ---->>>>>");
                    showLog("Topic:" + topic);
                    MyLogger.getLogger().debug("Payload: \n" + payload);
                    String jsonHttp = StringUtil.toPrettyFormat(payload);
                    showLog("从服务器返回的数据Payload JSON Format: \n" + jsonHttp);
                    showLog("MqttClient callbackExtended messageArrived   ----<<<<<");

                    if (onCustomMqttCallback != null && !retained) {
                        //retained 为true时是服务器保留的最后一条消息，不通知上层
                        onCustomMqttCallback.messageArrived(topic, message);
                    }
                }
            });
        } catch (MqttException ex) {
            showLog("Exception while subscribing:" + ex.getMessage().toString());
        }
    }

    /**
     * 关闭连接
     * 不可复用，需要重新new一个对象才可以
     */
    public void closeConnect() {
        if (memoryPersistence != null) {
            try {
                memoryPersistence.close();
            } catch (MqttPersistenceException e) {
                e.printStackTrace();
            }
        }
        disConnect();
        if (client != null) {
            try {
                client.close();
            } catch (IllegalArgumentException e) {
                // MqttService drops the handle on disconnect, and close then finds none.
                e.printStackTrace();
            }
        }
    }

    /**
     * 手动关闭连接
     */
    public void disConnect() {
        if (client != null) {
            try {
                // The flag is set before disconnecting, so any callbacks that fire during the
                // disconnect already see it; a reconnect still pending would undo the disconnect.
                setDisconnect = true;
                handler.removeCallbacks(runReconnect);
                // MqttService drops the handle on a disconnect, so a second one would find none.
                if (isAlreadyConnected()) {
                    client.disconnect();
                }
            } catch (MqttException e) {
                showLog("--disConnect()---" + e.getMessage());
            }
        }
    }

    /**
     * 判断是否已连接上
     */
    public boolean isAlreadyConnected() {
        try {
            return client != null && client.isConnected();
        } catch (IllegalArgumentException e) {
            // MqttService drops the handle on disConnect before the client hears of it.
            return false;
        }
    }

    /**
     * 重新连接上
     */
    public void reConnect() {
        // Does nothing when reconnect is false or the client is already connected; otherwise it
        // connects again with freshly built options and the same listener.
        if (client == null || !reconnect) {
            //不重连则返回
            return;
        }
        MqttConnectOptions options = getOptions();
        if (!isAlreadyConnected()) {
            try {
                setDisconnect = false;
                client.connect(options, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
                if (onErrorListener != null) {
                    onErrorListener.onConnectException();
                }
            }
        }
    }

    /**
     * 发送消息
     *
     * @param payload 消息体
     */
    public void sendMessage(final String payload) {
        // digihome/svr/forward is the default topic, the same one the will and online-status
        // messages use.
        sendMessage("digihome/svr/forward", payload);
    }

    /**
     * 发送消息
     *
     * @param payload 消息体
     */
    public void sendMessage(final String topic ,final String payload) {
        showLog("sendMessage topic:" + topic);
        Log.e(TAG, "发送的请求为："+payload);
        PoolThread executor = ((MCTApplication)
                context.getApplicationContext()).getExecutor();
        // Name and deliver are set on the shared executor on every call.
        executor.setName("MQTT Client publish message thread");
        executor.setDeliver(new AndroidDeliver());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MyLogger.getLogger().debug("publish: \n" + payload);
                    MqttMessage message = new MqttMessage();
                    message.setQos(0);
                    message.setRetained(false);
                    message.setPayload(payload.getBytes());
                    showLog("isAlreadyConnected():"+isAlreadyConnected());
                    if (isAlreadyConnected()) {
                        IMqttDeliveryToken asyncActionToken = client.publish(topic, message, null, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                //发布消息成功
                                Log.e(TAG,"发送的请求成功asyncActionToken："+asyncActionToken.toString());
                            }

                            @Override
                            public void onFailure(IMqttToken exception, Throwable e) {
                                showLog("发送请求失败---asyncActionToken："+exception.toString()+"\nexception:"+e.getMessage());
                            }
                        });
                        // Blocks the pool thread until the publish token completes; the untimed
                        // wait misses a completion that comes before it and would block for ever.
                        asyncActionToken.waitForCompletion(5000);
                        asyncActionToken.isComplete();
                    }
                } catch (MqttException e) {
                    showLog("----" + e.getMessage());
                }
            }
        });

    }

    /**
     * 订阅主题
     *
     * @param topic2Subscribe 主题
     * @param qos             质量
     */
    public void subscribe(String topic2Subscribe, int qos, boolean isCleanAnotherTopic) {
        if (lastSubscribeTopic != null && isCleanAnotherTopic && !lastSubscribeTopic.equals(topic2Subscribe)) {
            //清除上一次主题
            cleanTopic(lastSubscribeTopic);
        }
        if (isAlreadyConnected()) {
            if (lastSubscribeTopic != null && lastSubscribeTopic.equals(topic2Subscribe)) {
                //订阅主题是重复订阅则直接return
                return;
            }
            lastSubscribeTopic = topic2Subscribe;
            subscribeToTopic(topic2Subscribe, qos);
        }
    }

    /**
     * 订阅主题
     *
     * @param topic2Subscribe 主题
     * @param qos             质量
     */
    public void subscribeRegisterOrLogin(String topic2Subscribe, int qos) {
        if (isAlreadyConnected()) {
            subscribeToTopic(topic2Subscribe, qos);
        }
    }

    /**
     * Same rules as subscribe, tracked separately in lastSubscribeFamilyTopic, so a family topic
     * and an ordinary topic never unsubscribe each other.
     */
    public void subscribeFamily(String topic2Subscribe, int qos, boolean isCleanAnotherTopic) {
        if (lastSubscribeFamilyTopic != null && isCleanAnotherTopic && !lastSubscribeFamilyTopic.equals(topic2Subscribe)) {
            //清除上一次主题
            cleanTopic(lastSubscribeFamilyTopic);
        }
        if (isAlreadyConnected()) {
            if (lastSubscribeFamilyTopic != null && lastSubscribeFamilyTopic.equals(topic2Subscribe)) {
                //订阅主题是重复订阅则直接return
                return;
            }
            lastSubscribeFamilyTopic = topic2Subscribe;
            subscribeToTopic(topic2Subscribe, qos);
        }
    }

    public String getLastSubscribeTopic() {
        return lastSubscribeTopic;
    }

    public String getLastSubscribeFamilyTopic() {
        return lastSubscribeFamilyTopic;
    }

    /**
     * Returns true as soon as the unsubscribe request is issued, not when the broker confirms it;
     * the topic leaves currentSubscribeTopics only in the success callback. Returns false for a
     * null topic, a disconnected client or a thrown exception.
     */
    public boolean cleanTopic(final String topic) {
        if (topic == null) {
            return false;
        }
        if (isAlreadyConnected()) {
            try {
                client.unsubscribe(topic, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        if (currentSubscribeTopics.contains(topic)) {
                            currentSubscribeTopics.remove(topic);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                    }
                });
                return true;
            } catch (MqttException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            System.out.println("mqttClient is error");
            return false;
        }
    }

    /**
     * Each use of these listeners checks for null, so passing null turns that notification off.
     */
    public void setOnCustomMqttCallback(OnCustomMqttCallback onCustomMqttCallback) {
        this.onCustomMqttCallback = onCustomMqttCallback;
    }

    public void setOnErrorListener(OnMqttErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnSubscribeCallback(OnSubscribeCallback onSubscribeCallback) {
        this.onSubscribeCallback = onSubscribeCallback;
    }
}
