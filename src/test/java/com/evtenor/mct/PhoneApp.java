package com.evtenor.mct;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The phone app's side of the broker in tests: it sends commands to the panel and reads what the panel sends. */
public class PhoneApp implements AutoCloseable {
    public final List<JSONObject> forwarded = new CopyOnWriteArrayList<>();
    private final MqttClient client;
    private final String devId;

    public PhoneApp(String devId) throws Exception {
        this.devId = devId;
        client = new MqttClient(System.getProperty("mct.phoneBroker", "tcp://127.0.0.1:1883"), "phone-" + System.nanoTime(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        client.connect(options);
        client.subscribe("digihome/svr/forward", 0, (topic, m) -> forwarded.add(new JSONObject(new String(m.getPayload(), "UTF-8"))));
    }

    /** Publishes {"api":api,"data":data,"ver":"1001"} on the panel's topic; data is JSON text. */
    public void send(String api, String data) throws Exception {
        String body = "{\"api\":\"" + api + "\",\"data\":" + data + ",\"ver\":\"1001\"}";
        client.publish("digihome/device/music/" + devId, body.getBytes("UTF-8"), 0, false);
    }

    /** Publishes {"api":api,"clientId":clientId,"data":data,"ver":"1001"}: a message that names its sender, such as a gateway by its MAC. */
    public void send(String api, String clientId, String data) throws Exception {
        String body = "{\"api\":\"" + api + "\",\"clientId\":\"" + clientId + "\",\"data\":" + data + ",\"ver\":\"1001\"}";
        client.publish("digihome/device/music/" + devId, body.getBytes("UTF-8"), 0, false);
    }

    /** The last request with that api that the panel sent to the server, or null. */
    public JSONObject last(String api) {
        for (int i = forwarded.size() - 1; i >= 0; i--) if (api.equals(forwarded.get(i).optString("api"))) return forwarded.get(i);
        return null;
    }

    @Override
    public void close() throws Exception {
        client.disconnect();
        client.close();
    }
}
