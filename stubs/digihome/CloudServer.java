/*
 * Stand-in for the digihome cloud server that the app talks to (HTTP on port 8088 and the MQTT
 * topics digihome/svr/forward and digihome/device/music/<id>). It answers from a small data file
 * (devices, scenes, the gateway, the bound flag, the latest version and its size) read once at start; every
 * change it makes (device status, unbinding) is kept in memory only, so the file stays as written.
 */
package digihome;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudServer {

    private static final String FORWARD_TOPIC = "digihome/svr/forward";
    private static final String MUSIC_TOPIC_HEAD = "digihome/device/music/";
    private static final String DOWNLOAD_PATH = "/digihome/download/";

    private final Path dataFile;
    private final String mqttUri;
    private final int httpPort;

    /** In-memory state, loaded from the data file by start(). Guarded by this. */
    private JsonObject state;
    private HttpServer http;
    private MqttClient mqtt;
    private ExecutorService worker;

    public CloudServer(Path dataFile, String mqttUri, int httpPort) {
        this.dataFile = dataFile;
        this.mqttUri = mqttUri;
        this.httpPort = httpPort;
    }

    /** Usage: CloudServer [dataFile] [mqttUri] [httpPort]; runs until the process is stopped. */
    public static void main(String[] args) throws Exception {
        CloudServer server = new CloudServer(Paths.get(args.length > 0 ? args[0] : "stubs/digihome/data.json"),
                args.length > 1 ? args[1] : "tcp://127.0.0.1:1883",
                args.length > 2 ? Integer.parseInt(args[2]) : 8088);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        server.start();
    }

    public void start() throws IOException, MqttException {
        synchronized (this) {
            state = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        }
        worker = Executors.newSingleThreadExecutor();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/digihome/api/queryMusicHost", ex -> sendJson(ex, queryMusicHost()));
        http.createContext("/digihome/api/queryLatestVersion", ex -> sendJson(ex, queryLatestVersion(ex)));
        http.createContext(DOWNLOAD_PATH, this::download);
        http.start();

        mqtt = new MqttClient(mqttUri, "digihome-cloud-" + System.nanoTime(), new MemoryPersistence());
        mqtt.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // Subscriptions die with a clean session, so an automatic reconnect makes them again.
                if (reconnect) worker.execute(() -> {
                    try {
                        subscribe();
                    } catch (MqttException e) {
                        log("subscribe failed: " + e);
                    }
                });
            }

            @Override
            public void connectionLost(Throwable cause) {
                log("connection lost: " + cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
                worker.execute(() -> onMessage(topic, payload));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        try {
            mqtt.connect(options);
            subscribe();
        } catch (MqttException e) {
            stop();
            throw e;
        }
        log("HTTP on 127.0.0.1:" + httpPort + ", MQTT " + mqttUri + ", data " + dataFile);
    }

    private void subscribe() throws MqttException {
        mqtt.subscribe(new String[]{FORWARD_TOPIC, MUSIC_TOPIC_HEAD + "+"}, new int[]{0, 0});
        log("subscribed to " + FORWARD_TOPIC + " and " + MUSIC_TOPIC_HEAD + "+");
    }

    public void stop() {
        try {
            if (mqtt != null && mqtt.isConnected()) mqtt.disconnect();
            if (mqtt != null) mqtt.close();
        } catch (MqttException e) {
            log("stop: " + e);
        }
        mqtt = null;
        if (http != null) http.stop(0);
        http = null;
        if (worker != null) worker.shutdownNow();
        worker = null;
    }

    // ---------------------------------------------------------------- HTTP

    /** {code,msg,data:{gwIp,gwStatus,gwMac,houseId}} while bound, data:{} otherwise. */
    private synchronized JsonObject queryMusicHost() {
        JsonObject data = state.get("bound").getAsBoolean()
                ? state.getAsJsonObject("gateway").deepCopy() : new JsonObject();
        return result(1, "success", data);
    }

    /**
     * Code 1 with {latestVersion, remark, downloadUrl} when the data file's latestVersion (a
     * version code) is above the curVersion the app posts, code 9 (already latest) otherwise.
     */
    private JsonObject queryLatestVersion(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int current = 0;
        try {
            current = Integer.parseInt(JsonParser.parseString(body).getAsJsonObject().get("curVersion").getAsString().trim());
        } catch (RuntimeException e) {
            log("queryLatestVersion: no usable curVersion in " + body);
        }
        String latest;
        String remark;
        synchronized (this) {
            latest = state.get("latestVersion").getAsString();
            remark = state.get("remark").getAsString();
        }
        if (Integer.parseInt(latest) <= current) return result(9, "already the latest version", new JsonObject());
        String host = ex.getRequestHeaders().getFirst("Host");
        JsonObject info = new JsonObject();
        info.addProperty("latestVersion", latest);
        info.addProperty("remark", remark);
        info.addProperty("downloadUrl", "http://" + (host != null ? host : "127.0.0.1:" + httpPort)
                + DOWNLOAD_PATH + "mct-" + latest + ".apk");
        return result(1, "success", info);
    }

    /**
     * Serves the update package named in downloadUrl: a generated file of the data file's apkSize
     * bytes, sent 8 KB every 20 ms as over a slow link, so that a download takes a moment.
     */
    private void download(HttpExchange ex) throws IOException {
        String latest;
        int size;
        synchronized (this) {
            latest = state.get("latestVersion").getAsString();
            size = state.get("apkSize").getAsInt();
        }
        String path = ex.getRequestURI().getPath();
        byte[] line = ("digihome stand-in update package, version " + latest + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = line[i % line.length];
        boolean known = path.equals(DOWNLOAD_PATH + "mct-" + latest + ".apk");
        log("HTTP GET " + path + (known ? "" : " (not found)"));
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(known ? 200 : 404, known ? bytes.length : -1);
        if (known) {
            try (OutputStream out = ex.getResponseBody()) {
                for (int at = 0; at < size; at += 8192) {
                    out.write(bytes, at, Math.min(8192, size - at));
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (IOException | InterruptedException e) {
                log("download " + path + " stopped: " + e);
            }
        }
        ex.close();
    }

    private void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        log("HTTP " + ex.getRequestURI().getPath() + " -> " + reply);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- MQTT

    private void onMessage(String topic, String payload) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(payload).getAsJsonObject();
        } catch (RuntimeException e) {
            log("ignored non-JSON message on " + topic + ": " + payload);
            return;
        }
        String api = text(msg, "api");
        if (topic.startsWith(MUSIC_TOPIC_HEAD)) {
            // Messages to the app, our own answers included: only a successful boundDevice,
            // which the phone app sends, changes the state.
            if ("boundDevice".equals(api) && msg.has("data") && msg.get("data").isJsonObject()
                    && "1".equals(text(msg.getAsJsonObject("data"), "code"))) {
                setBound(true);
                log("boundDevice seen on " + topic + ": bound");
            }
            return;
        }
        log("<- " + payload.replaceAll("\\s+", ""));
        String clientId = text(msg, "clientId");
        JsonObject req = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        if (api == null) return;
        switch (api) {
            case "getDeviceRelation":
                answerList(clientId, api, "backMusicBindDevList", "devices");
                break;
            case "getDeviceScene":
                answerList(clientId, api, "backMusicBindSceList", "scenes");
                break;
            case "getHouseDeviceByHouseId":
                answerArray(clientId, api, "devices");
                break;
            case "getHouseSceneByHouseId":
                answerArray(clientId, api, "scenes");
                break;
            case "svrCommonDevCtrl":
                devCtrl(clientId, text(req, "devId"), text(req, "cmdContent"));
                break;
            case "svrCommonSceneCtrl":
                sceneCtrl(clientId, text(req, "sceId"));
                break;
            case "musicHostDel":
                musicHostDel(clientId);
                break;
            case "thirdDeviceReg":
            case "backMusicOnlineInfo":
            case "requestPlayerState":
            case "requestPlayList":
            case "svrGetDirList":
            case "sendVoiceRecognition":
                break; // logged above, no answer
            default:
                log("no handler for api " + api);
        }
    }

    /** data:{backMusicId:<clientId>, <key>:[...]}, the shape DeviceBind / DevSceneBean read. */
    private void answerList(String clientId, String api, String key, String stateKey) {
        JsonObject data = new JsonObject();
        synchronized (this) {
            if (!isBound()) {
                answer(clientId, api, 10, "device not bound", null);
                return;
            }
            data.addProperty("backMusicId", clientId);
            data.add(key, state.getAsJsonArray(stateKey).deepCopy());
        }
        answer(clientId, api, 1, "success", data);
    }

    /** data:[...], the plain list the getHouse*ByHouseId handlers read. */
    private void answerArray(String clientId, String api, String stateKey) {
        JsonArray list;
        synchronized (this) {
            if (!isBound()) {
                answer(clientId, api, 10, "device not bound", null);
                return;
            }
            list = state.getAsJsonArray(stateKey).deepCopy();
        }
        answer(clientId, api, 1, "success", list);
    }

    /** Stores cmdContent as the device's status and answers svrDevControl {devId, devStatus}. */
    private void devCtrl(String clientId, String devId, String cmdContent) {
        JsonObject status;
        synchronized (this) {
            JsonObject device = isBound() ? device(devId) : null;
            if (device == null || cmdContent == null) {
                answer(clientId, "svrDevControl", 10, "device not found", null);
                return;
            }
            // A percentage curtain's "02.." is pause: it stays where it is.
            if (!("0109".equals(text(device, "devType")) && cmdContent.startsWith("02"))) {
                device.addProperty("devStatus", cmdContent);
            }
            status = devStatus(device);
        }
        answer(clientId, "svrDevControl", 1, "success", status);
    }

    /** Runs the scene's commands (each a svrDevControl push), then acknowledges with {sceId}. */
    private void sceneCtrl(String clientId, String sceId) {
        JsonArray cmds = null;
        synchronized (this) {
            if (isBound()) {
                for (JsonElement e : state.getAsJsonArray("scenes")) {
                    if (e.getAsJsonObject().get("sceId").getAsString().equals(sceId)) {
                        cmds = e.getAsJsonObject().getAsJsonArray("cmd");
                    }
                }
            }
        }
        if (cmds == null) {
            answer(clientId, "svrCommonSceneCtrl", 10, "scene not found", null);
            return;
        }
        for (JsonElement e : cmds) {
            devCtrl(clientId, text(e.getAsJsonObject(), "devId"), text(e.getAsJsonObject(), "devStatus"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("sceId", Long.parseLong(sceId));
        answer(clientId, "svrCommonSceneCtrl", 1, "success", data);
    }

    /** Unbinds (in memory) and answers code 1 with {devId}; code 7 when it was not bound. */
    private void musicHostDel(String clientId) {
        boolean wasBound;
        synchronized (this) {
            wasBound = isBound();
            state.addProperty("bound", false);
        }
        if (!wasBound) {
            answer(clientId, "musicHostDel", 7, "device not bound", null);
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("devId", clientId);
        answer(clientId, "musicHostDel", 1, "success", data);
    }

    /** Publishes {api, data:{code, msg, data}, ver} on digihome/device/music/<clientId>. */
    private void answer(String clientId, String api, int code, String msg, JsonElement data) {
        if (clientId == null) {
            log("no clientId, no answer for " + api);
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("api", api);
        reply.add("data", result(code, msg, data));
        reply.addProperty("ver", "1001");
        String topic = MUSIC_TOPIC_HEAD + clientId;
        try {
            mqtt.publish(topic, reply.toString().getBytes(StandardCharsets.UTF_8), 0, false);
            log("-> " + topic + " " + reply);
        } catch (MqttException e) {
            log("publish to " + topic + " failed: " + e);
        }
    }

    // ---------------------------------------------------------------- state

    private synchronized boolean isBound() {
        return state.get("bound").getAsBoolean();
    }

    private synchronized void setBound(boolean bound) {
        state.addProperty("bound", bound);
    }

    private JsonObject device(String devId) {
        for (JsonElement e : state.getAsJsonArray("devices")) {
            if (e.getAsJsonObject().get("devId").getAsString().equals(devId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject devStatus(JsonObject device) {
        JsonObject status = new JsonObject();
        status.addProperty("devId", text(device, "devId"));
        status.addProperty("devStatus", text(device, "devStatus"));
        return status;
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) result.add("data", data);
        return result;
    }

    private static String text(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static void log(String line) {
        System.out.println("[cloud] " + line);
    }
}
