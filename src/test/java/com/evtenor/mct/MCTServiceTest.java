package com.evtenor.mct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.cyratra.huidansdk.service.RemoteMusicOptionManger;
import com.cyratra.music.IRemoteMusicOptionServer;
import com.cyratra.music.standin.MusicAppService;
import com.cyratra.yz_duivoice.standin.VoiceAppService;
import com.evtenor.mct.db.DeviceDao;
import com.evtenor.mct.db.manager.DBManagerFactory;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.right.RightMusicManager;
import com.evtenor.mct.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The phone app's commands to MCTService over the broker, and the player's and voice app's reports back. */
public class MCTServiceTest extends AppTest {

    /**
     * A gateway reply with code 1; boundDevice stores its gwMac, which the bound test reads back
     * as gatewayMac in BindGateway.
     */
    private static final String GATEWAY = "{\"code\":1,\"data\":{\"gwIp\":\"127.0.0.1\",\"gwMac\":\"A4C138000001\",\"gwStatus\":\"01\"}}";
    /**
     * Two device records; devices() orders them by devId, so d1 (the lamp) always comes before d2
     * (the plug) in names().
     */
    private static final String LAMP = "{\"devId\":\"d1\",\"devMac\":\"M1\",\"devName\":\"客厅主灯\",\"devType\":\"0101\",\"houseId\":1,\"roomName\":\"客厅\"}";
    private static final String PLUG = "{\"devId\":\"d2\",\"devMac\":\"M2\",\"devName\":\"卧室插座\",\"devType\":\"0107\",\"houseId\":1,\"roomName\":\"主卧\"}";

    /** The app is up, registered, and has stored the cloud's answer to queryMusicHost (unbound). */
    private void start() {
        host.launch();
        // BindGateway is read with the default "none", so the wait passes only once the panel has
        // actually stored an empty string, not while the key is still missing.
        assertTrue(host.await(() -> phone.last("thirdDeviceReg") != null
                && "".equals(SPUtils.getInstance(host.app).getParam("BindGateway", "none")), 20000));
    }

    /**
     * Ten seconds is the limit for every wait except the 20 s allowed for the first start.
     */
    private boolean await(BooleanSupplier condition) {
        return host.await(condition, 10000);
    }

    /**
     * Unlike Supplier, this may throw checked exceptions such as JSONException or RemoteException,
     * which expect catches.
     */
    private interface Query { Object get() throws Exception; }

    /** Pumps until the value equals the expected one, for at most 10 s. */
    private void expect(Object expected, Query value) {
        // A one-element array lets the lambda keep the last value, or the exception it threw, for
        // the final assertion.
        Object[] last = {null};
        host.await(() -> {
            try { last[0] = value.get(); } catch (Exception e) { last[0] = e; }
            // Comparing the String.valueOf forms lets an int such as 40 match the Integer returned
            // by volume(), and the text "93" match 93.
            return String.valueOf(expected).equals(String.valueOf(last[0]));
        }, 10000);
        // await's result is ignored: on a timeout this assertion fails and shows the last value or
        // exception seen.
        assertEquals(String.valueOf(expected), String.valueOf(last[0]));
    }

    private IRemoteMusicOptionServer music() {
        return IRemoteMusicOptionServer.Stub.asInterface(host.service(MusicAppService.class).onBind(null));
    }

    private VoiceAppService voice() {
        return host.service(VoiceAppService.class);
    }

    private List<Device> devices() {
        // Sorting by DevId keeps names() in a fixed order however the rows were inserted.
        return DBManagerFactory.getInstance().getDeviceManager().queryBuilder().orderAsc(DeviceDao.Properties.DevId).list();
    }

    private String names() {
        StringBuilder sb = new StringBuilder();
        // Each name ends with ';', so an empty table gives "" and the two sample devices give
        // "客厅主灯;卧室插座;".
        for (Device d : devices()) sb.append(d.getDevName()).append(';');
        return sb.toString();
    }

    private int volume() {
        AudioManager am = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // The step is scaled to a rounded percent: with 15 steps, step 6 gives 40, step 8 gives
        // 53.33, which rounds to 53, and step 14 gives 93.
        return Math.round(am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    /** The data of the last message with that api the panel published, once it satisfies the condition. */
    private interface Check { boolean test(JSONObject data) throws Exception; }

    /**
     * Only the latest message with that api is tested on each pump, so a matching message followed
     * by a newer one that does not match is not found.
     */
    private JSONObject published(String api, Check condition) {
        JSONObject[] found = {null};
        host.await(() -> {
            JSONObject m = phone.last(api);
            try {
                if (m != null && condition.test(m.optJSONObject("data"))) found[0] = m.optJSONObject("data");
            } catch (Exception e) {
                // A condition that throws, for example because a field is missing, counts as not
                // yet matched, and the wait continues.
                return false;
            }
            return found[0] != null;
        }, 10000);
        // On a timeout the message shows the last forwarded message with that api, or null.
        assertNotNull(api + " as expected, last: " + phone.last(api), found[0]);
        return found[0];
    }

    @Test
    public void deviceListSyncKeepsTheDatabaseAndTheVoiceLexicons() throws Exception {
        start();
        // backMusicId must be this panel's devId, or the list is not for this panel.
        phone.send("svrBackMusicBindDevList", "{\"code\":1,\"data\":{\"backMusicId\":\"" + devId + "\",\"backMusicBindDevList\":[" + LAMP + "," + PLUG + "]}}");
        expect("客厅主灯;卧室插座;", this::names);
        expect(true, () -> voice().vocab("设备名").containsAll(Arrays.asList("客厅主灯", "卧室插座")));
        // The rooms fill the 区域 lexicon as a set, one entry per room name.
        assertEquals(new HashSet<>(Arrays.asList("客厅", "主卧")), voice().vocab("区域"));
        // The houseId of 1 in the device records becomes the selected house.
        assertEquals(1, com.evtenor.mct.base.BaseApplication.selectHouseId);

        // Only devName changes; devId d1 stays the same, so the lamp's row is renamed and no row
        // is added.
        phone.send("updateDevice", "{\"code\":1,\"data\":" + LAMP.replace("客厅主灯", "客厅吊灯") + "}");
        expect("客厅吊灯;卧室插座;", this::names);
        assertTrue(voice().vocab("设备名").contains("客厅吊灯"));

        // The plug is identified only by its devMac.
        phone.send("unboundDevice", "{\"data\":{\"devMac\":\"M2\"}}");
        expect("客厅吊灯;", this::names);
        assertFalse(voice().vocab("设备名").contains("卧室插座"));

        // The house's list replaces the whole table: the lamp, which it leaves out, is removed.
        phone.send("getHouseDeviceByHouseId", "{\"code\":1,\"data\":[" + PLUG + "]}");
        expect("卧室插座;", this::names);
    }

    @Test
    public void boundDeviceStoresTheGatewayAndFetchesTheHouse() throws Exception {
        start();
        phone.send("boundDevice", GATEWAY);
        // The stored gateway is parsed as JSON; the default "{}" yields "" from optString, so a
        // missing key fails with an empty value.
        expect("A4C138000001", () -> new JSONObject(SPUtils.getInstance(host.app).getParam("BindGateway", "{}")).optString("gatewayMac"));
        assertTrue(SPUtils.getInstance(host.app).getParam("DevBound-" + devId, false));
        // Any message with that api will do; its data must carry this panel's devId.
        assertEquals(devId, published("getHouseDeviceByHouseId", d -> true).getString("devId"));
        assertEquals(devId, published("getHouseSceneByHouseId", d -> true).getString("devId"));
        // the cloud answers both: the house's devices are stored and the scenes go to the voice app
        expect(21, () -> devices().size());
        expect(true, () -> voice().vocab("模式").containsAll(Arrays.asList("回家模式", "我回来了", "晚安")));

        // a list of devices instead of a gateway is stored as it is, and the names are added
        phone.send("boundDevice", "{\"code\":1,\"data\":[" + LAMP + "]}");
        // 21 house devices plus the lamp from the list gives 22.
        expect(true, () -> names().contains("客厅主灯") && devices().size() == 22);
    }

    @Test
    public void musicHostDelUnbinds() throws Exception {
        start();
        phone.send("boundDevice", GATEWAY);
        // Waiting for the gateway first makes the later null the result of musicHostDel, not of a
        // bind that has not yet happened.
        expect(true, () -> MCTApplication.mGateway != null);
        phone.send("musicHostDel", "{\"code\":1,\"data\":{\"devId\":\"" + devId + "\"}}");
        // The default true means only an explicitly stored false passes.
        expect(false, () -> SPUtils.getInstance(host.app).getParam("DevBound-" + devId, true));
        assertNull(MCTApplication.mGateway);
        // The default "x" makes sure the key holds an empty string rather than being missing.
        assertEquals("", SPUtils.getInstance(host.app).getParam("BindGateway", "x"));
    }

    @Test
    public void scenesGoToTheVoiceApp() throws Exception {
        start();
        // backMusicBindSceList entries for this panel's devId add their sceName to the voice app's
        // 模式 lexicon.
        phone.send("getDeviceScene", "{\"code\":1,\"data\":{\"backMusicId\":\"" + devId + "\",\"backMusicBindSceList\":[{\"sceId\":5,\"sceName\":\"观影模式\"}]}}");
        expect(true, () -> voice().vocab("模式").contains("观影模式"));
        // A scene's aliases are added along with its name.
        phone.send("getHouseSceneByHouseId", "{\"code\":1,\"data\":[{\"sceId\":6,\"sceName\":\"起床模式\",\"sceAlias\":[\"早安\",\"起床了\"]}]}");
        expect(true, () -> voice().vocab("模式").containsAll(Arrays.asList("起床模式", "早安", "起床了")));
    }

    @Test
    public void gwMusicControlDrivesThePlayer() throws Exception {
        start();
        IRemoteMusicOptionServer m = music();
        phone.send("gwMusicControl", "{\"devControl\":\"01\"}");
        expect(true, m::getPlayState);
        phone.send("gwMusicControl", "{\"devControl\":\"00\"}");
        expect(false, m::getPlayState);
        // After "02" comes the song id: 201 plays from the local SD source.
        phone.send("gwMusicControl", "{\"devControl\":\"02201\"}");
        expect(201, () -> host.service(MusicAppService.class).currentId());
        assertEquals(RemoteMusicOptionManger.FLG_LOCAL_SD, m.getMusicSource());
        assertTrue(m.getPlayState());

        // After "06" comes the volume percent, 40.
        phone.send("gwMusicControl", "{\"devControl\":\"0640\"}");
        expect(40, this::volume);
        // the stream has 15 steps: 40 % + 10 rounds to step 8 (53 %), 53 % - 10 to step 6
        phone.send("gwMusicControl", "{\"devControl\":\"04\"}");
        expect(53, this::volume);
        phone.send("gwMusicControl", "{\"devControl\":\"05\"}");
        expect(40, this::volume);

        phone.send("gwMusicControl", "{\"devControl\":\"030000欢迎回家\"}");
        expect(true, () -> voice().spoken.contains("欢迎回家"));
    }

    @Test
    public void gwMusicControlVolumeStaysInRange() throws Exception {
        start();
        // each command that changes the volume changes what it shows, so the wait sees it handled: the
        // panel handles messages on a pool of threads, and two sent at once may run in either order
        for (String[] step : new String[][]{{"0695", "93"}, {"04", "100"}, {"0607", "7"}, {"05", "0"}, {"06150", "100"}, {"06ab", "100"}, {"0", "100"}}) {
            phone.send("gwMusicControl", "{\"devControl\":\"" + step[0] + "\"}");
            expect(step[1], this::volume);
        }
    }

    @Test
    public void svrControlMusicDrivesThePlayer() throws Exception {
        start();
        IRemoteMusicOptionServer m = music();
        MusicAppService player = host.service(MusicAppService.class);
        phone.send("svrControlMusic", "{\"controlCmd\":\"play\"}");
        expect(true, m::getPlayState);
        phone.send("svrControlMusic", "{\"controlCmd\":\"next\"}");
        // From song 101, next moves to 102.
        expect(102, player::currentId);
        // Song 102 lasts 211000 ms and song 101 lasts 184000 ms, so each report shows the new
        // song's length.
        published("requestPlayerState", d -> d.getJSONObject("playerState").getInt("totalDuration") == 211000);
        phone.send("svrControlMusic", "{\"controlCmd\":\"previous\"}");
        expect(101, player::currentId);
        published("requestPlayerState", d -> d.getJSONObject("playerState").getInt("totalDuration") == 184000);
        phone.send("svrControlMusic", "{\"controlCmd\":\"pause\"}");
        expect(false, m::getPlayState);

        // half of 184 s
        phone.send("svrControlMusic", "{\"controlCmd\":\"seekTo\",\"incParam\":50}");
        // Song 101 is current, so 50 % of 184000 ms is 92000 ms.
        published("requestPlayerState", d -> d.getJSONObject("playerState").getInt("currentProgress") == 92000);

        // the app's modes 1 and 2 are the player's 2 and 1
        phone.send("svrControlMusic", "{\"controlCmd\":\"setPlayMode\",\"incParam\":1}");
        expect(RemoteMusicOptionManger.PLAY_MODE_REPEAT_ONE, m::getPlayMode);
        phone.send("svrControlMusic", "{\"controlCmd\":\"setPlayMode\",\"incParam\":3}");
        expect(RemoteMusicOptionManger.PLAY_MODE_LOOP, m::getPlayMode);
        phone.send("svrControlMusic", "{\"controlCmd\":\"setPlayMode\",\"incParam\":2}");
        expect(RemoteMusicOptionManger.PLAY_MODE_RANDOM, m::getPlayMode);

        // the phone app shows the list first, then the user picks a song
        phone.send("svrGetMusicList", "{\"userId\":\"7\",\"pageNum\":1,\"pageCount\":10}");
        // The player's library holds 6 songs at this point.
        published("requestPlayList", d -> d.getInt("total") == 6);
        phone.send("svrControlMusic", "{\"controlCmd\":\"preparePlayIndex\",\"incParam\":202}");
        expect(202, player::currentId);
        assertEquals(RemoteMusicOptionManger.FLG_LOCAL_SD, m.getMusicSource());

        phone.send("svrControlMusic", "{\"controlCmd\":\"playerStateEnable\",\"incParam\":1}");
        // The default false means only a stored true passes.
        expect(true, () -> SPUtils.getInstance(host.app).getParam("SendStateEnable", false));

        phone.send("svrControlMusic", "{\"controlCmd\":\"setStreamVolume\",\"incParam\":60}");
        expect(60, this::volume);
        // A volume change is reported with optType 2 and the new percent in sysInfo.
        published("requestPlayerState", d -> d.getInt("optType") == 2 && d.getJSONObject("sysInfo").getInt("currentVolume") == 60);

        // Clearing first means last() can only find the answer to this request, not an earlier
        // optType 0 report.
        phone.forwarded.clear();
        phone.send("svrControlMusic", "{\"controlCmd\":\"requestPlayerState\"}");
        JSONObject state = published("requestPlayerState", d -> d.getInt("optType") == 0);
        assertEquals("Night Rain", state.getJSONObject("playerState").getJSONObject("music").getString("title"));
        assertEquals(3, state.getJSONObject("playerState").getInt("playerStatus"));
        assertEquals(2, state.getJSONObject("playerState").getInt("playerMode"));
    }

    @Test
    public void playerReportsArePublishedWhileBound() throws Exception {
        start();
        IRemoteMusicOptionServer m = music();
        // A boundDevice reply with code 1 and no data still marks the panel bound, and player
        // reports are only published while it is bound.
        phone.send("boundDevice", "{\"code\":1}");
        expect(true, () -> SPUtils.getInstance(host.app).getParam("DevBound-" + devId, false));
        m.next();
        published("requestPlayerState", d -> d.getInt("optType") == 1 && d.getJSONObject("playerState").getInt("playerStatus") == 3
                && d.getJSONObject("playerState").getJSONObject("music").getString("title").equals("River Walk"));
        m.setPlayMode(RemoteMusicOptionManger.PLAY_MODE_RANDOM);
        published("requestPlayerState", d -> d.getInt("optType") == 3 && d.getJSONObject("playerState").getInt("playerMode") == 2);
        // Progress reports with optType 0 keep arriving while the song plays.
        published("requestPlayerState", d -> d.getInt("optType") == 0 && d.getJSONObject("playerState").getInt("currentProgress") > 0);
        m.seek(120000);
        published("requestPlayerState", d -> d.getInt("optType") == 0 && d.getJSONObject("playerState").getInt("currentProgress") >= 120000);
        m.setVolume(3);
        // Volume step 3 of 15 is 20 %.
        published("requestPlayerState", d -> d.getInt("optType") == 2 && d.getJSONObject("sysInfo").getInt("currentVolume") == 20);
    }

    @Test
    public void playListsAnswerFromThePlayersSongs() throws Exception {
        start();
        phone.send("svrGetDirList", "{\"userId\":\"7\"}");
        JSONArray dirs = published("svrGetDirList", d -> true).getJSONArray("dirList");
        HashSet<String> got = new HashSet<>();
        for (int i = 0; i < dirs.length(); i++) got.add(dirs.getString(i));
        // The directories are compared as a set, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("/storage/emulated/0/Music", "/storage/emulated/0/Download", "/storage/udisk/Music")), got);

        // Page 2 with 4 per page holds songs 5 and 6 of the 6, so it has 2 entries and starts with
        // song 201.
        phone.send("svrGetMusicList", "{\"userId\":\"7\",\"pageNum\":2,\"pageCount\":4}");
        JSONObject page = published("requestPlayList", d -> d.getInt("pageNum") == 2);
        assertEquals(6, page.getInt("total"));
        assertEquals(4, page.getInt("pageCount"));
        assertEquals(201, page.getJSONArray("onPlayList").getJSONObject(0).getInt("musicId"));
        assertEquals(2, page.getJSONArray("onPlayList").length());

        phone.send("svrGetDirMusicList", "{\"userId\":\"7\",\"pageNum\":1,\"pageCount\":10,\"dirName\":\"/storage/emulated/0/Music\"}");
        // The Music directory holds 3 of the songs.
        assertEquals(3, published("requestPlayList", d -> d.getInt("pageNum") == 1).getJSONArray("onPlayList").length());

        // the player's new SD list reaches the panel by broadcast
        String sd = "{\"name\":\"SD\",\"list\":[{\"id\":301,\"name\":\"New\",\"fileName\":\"new.mp3\",\"_data\":\"/storage/udisk/new.mp3\",\"floder\":\"/storage/udisk\"}]}";
        // TYPE 1 carries the player's SD list as UTF-8 JSON bytes; afterwards the library holds 5
        // songs.
        host.app.sendBroadcast(new Intent("ACTION_TO_REMOTE_CONTROL_SERVER").putExtra("TYPE", 1).putExtra("SUB_MUSIC_LIST_OBJECT", sd.getBytes("UTF-8")));
        expect(5, () -> RightMusicManager.getInstance().getAllSongList().size());
        // Page 3 with 2 per page holds song 5 only, the new song 301.
        phone.send("svrGetMusicList", "{\"userId\":\"7\",\"pageNum\":3,\"pageCount\":2}");
        page = published("requestPlayList", d -> d.getInt("pageNum") == 3);
        assertEquals(5, page.getInt("total"));
        assertEquals(301, page.getJSONArray("onPlayList").getJSONObject(0).getInt("musicId"));
        // answered requests are not answered again when the list changes
        assertEquals(1, phone.forwarded.stream().filter(f -> "svrGetDirList".equals(f.optString("api"))).count());
        assertEquals(3, phone.forwarded.stream().filter(f -> "requestPlayList".equals(f.optString("api"))).count());
    }

    @Test
    public void playListPagesPastTheEndAreEmpty() throws Exception {
        start();
        // Page 9 with 4 per page starts past all 6 songs, so it is empty, while total still counts
        // 6.
        phone.send("svrGetMusicList", "{\"userId\":\"7\",\"pageNum\":9,\"pageCount\":4}");
        JSONObject page = published("requestPlayList", d -> d.getInt("pageNum") == 9);
        assertEquals(0, page.getJSONArray("onPlayList").length());
        assertEquals(6, page.getInt("total"));
        // Without pageNum the request is answered as page 1, with the first 4 songs.
        phone.send("svrGetMusicList", "{\"userId\":\"7\",\"pageCount\":4}");
        page = published("requestPlayList", d -> d.getInt("pageNum") == 1);
        assertEquals(4, page.getJSONArray("onPlayList").length());
    }

    @Test
    public void voiceRecognitionIsSpokenAndUtterancesReachTheServer() throws Exception {
        start();
        // Codes 1 and 6 are spoken; the code 2 sent after them must never be.
        phone.send("sendVoiceRecognition", "{\"code\":1,\"data\":{\"recognizeResult\":\"已为你打开客厅主灯\"}}");
        phone.send("sendVoiceRecognition", "{\"code\":6,\"data\":{\"recognizeResult\":\"没有找到这个设备\"}}");
        phone.send("sendVoiceRecognition", "{\"code\":2,\"data\":{\"recognizeResult\":\"不说这句\"}}");
        expect(true, () -> voice().spoken.contains("已为你打开客厅主灯"));
        // the second waits for the first to end
        assertTrue(MCTService.sPlayState);
        expect(true, () -> voice().spoken.contains("没有找到这个设备"));
        assertFalse(voice().spoken.contains("不说这句"));

        // A phrase heard by the voice app is forwarded to the server as recognizeText.
        voice().hear("打开客厅主灯");
        assertEquals("打开客厅主灯", published("sendVoiceRecognition", d -> true).getString("recognizeText"));
        phone.forwarded.clear();
        voice().hear("播放音乐");
        voice().hear("拜拜");
        expect(true, () -> voice().spoken.contains("好的，有需要在叫我"));
        // Neither later phrase was forwarded; 拜拜 only makes the voice app speak its reply.
        assertNull(phone.last("sendVoiceRecognition"));
    }

    /** What MCTService tells the screens over EventBus. */
    public static class Keys {
        /**
         * A copy-on-write list lets EventBus add keys from its posting thread while the test
         * thread reads them.
         */
        final List<String> seen = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(com.evtenor.mct.model.MessageWrap m) {
            seen.add(m.key);
        }
    }

    @Test
    public void heartbeatAndNetworkChanges() throws Exception {
        start();
        Keys keys = new Keys();
        org.greenrobot.eventbus.EventBus.getDefault().register(keys);
        try {
            host.network(false);
            expect(true, () -> keys.seen.contains("networkdisconnect"));
            // Going offline also changes the screen to the not-connected text.
            assertTrue(shows("未连接服务器,请检查网络"));
            phone.forwarded.clear();
            host.network(true);
            // A reconnect also registers the panel again with thirdDeviceReg.
            expect(true, () -> keys.seen.contains("networkconnected") && phone.last("thirdDeviceReg") != null);
            assertTrue(shows("已连接服务器"));
        } finally {
            // The default EventBus outlives this test, so the subscriber is removed even when an
            // assertion fails.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(keys);
        }

        phone.forwarded.clear();
        // Advancing the main looper by 121 s runs the periodic online report without waiting in
        // real time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("01", published("backMusicOnlineInfo", d -> true).getString("isOnline"));
    }

    @Test
    public void aDisconnectIsNotUndoneByAPendingReconnect() throws Exception {
        start();
        // the network comes back while the panel is still connected: paho's reconnect fails and the panel retries in 60 s
        host.network(false);
        host.network(true);
        host.run(2000);
        ((IServiceConnect) host.service(MCTService.class).onBind(null)).disConnectMqtt();
        host.run(1000);
        phone.forwarded.clear();
        // 61 s covers the 60 s retry, so a pending retry would have fired by then.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        host.run(3000);
        // No online report after clearing means the pending retry did not connect the panel again.
        assertNull(phone.last("backMusicOnlineInfo"));
    }
}
