/*
 * Exercises the device grid. open launches the panel, optionally binds it through a boundDevice
 * message, and opens DeviceActivity from the floating window. The tests then push server messages
 * through phone.send and read back cell texts, icon resource ids and the requests the panel
 * forwarded. cell scrolls the RecyclerView position by position, because only bound view holders
 * can be read. status and sent poll through host.await so that pushes handled elsewhere have time
 * to land. Cable sits between the panel and a broker on local port 1883, so a test can cut and
 * restore the connection.
 */
package com.evtenor.mct.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtenor.mct.AppHost;
import com.evtenor.mct.AppTest;
import com.evtenor.mct.R;
import com.evtenor.mct.model.Device;

import org.json.JSONObject;
import org.junit.Test;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceActivityTest extends AppTest {

    /** The user (after binding, if asked) opens the device screen from the floating window. */
    private RecyclerView open(boolean bind) throws Exception {
        host.launch();
        assertTrue(shows("已连接服务器"));
        listening();
        if (bind) {
            phone.send("boundDevice", "{\"code\":1}");
            assertTrue(shows("长按解绑"));
        }
        host.find("btnFloatDevice", 0).performClick();
        assertTrue(host.await(() -> host.top().get() instanceof DeviceActivity, 10000));
        RecyclerView grid = (RecyclerView) host.find("deviceRecyclerView", 0);
        // 21 is the size of the bound device list; only the bound case waits, since unbound the
        // grid may stay empty.
        if (bind) assertTrue(host.await(() -> grid.getAdapter().getItemCount() == 21, 10000));
        return grid;
    }

    /** The grid cell showing that device name, scrolled into view. */
    private View cell(String name) {
        RecyclerView grid = (RecyclerView) host.find("deviceRecyclerView", 0);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Scrolling and pumping makes the RecyclerView bind this position;
            // findViewHolderForAdapterPosition gives null for positions not laid out, so a lookup
            // without scrolling can miss cells.
            grid.scrollToPosition(i);
            host.pump();
            RecyclerView.ViewHolder h = grid.findViewHolderForAdapterPosition(i);
            if (h != null && name.equals(text(h.itemView, R.id.deviceName))) return h.itemView;
        }
        // Null when no cell has the name, so callers either await it or rely on it being present.
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits until the named cell shows that status. */
    private boolean status(String name, String status) {
        // cell runs twice and may scroll in between; both calls return the same cell as long as
        // device names are unique.
        return host.await(() -> cell(name) != null && status.equals(text(cell(name), R.id.deviceStatus)), 10000);
    }

    private static int icon(View cell) {
        // Compares the resource id the drawable was created from, via Robolectric's shadow, so a
        // test can tell which mipmap a state chose.
        return shadowOf(((ImageView) cell.findViewById(R.id.deviceIcon)).getDrawable()).getCreatedFromResId();
    }

    private long requests(String api) {
        // Counts every forwarded request with that api, so callers compare against a count taken
        // earlier rather than an absolute number.
        return phone.forwarded.stream().filter(m -> api.equals(m.optString("api"))).count();
    }

    /** The data of the n-th request with that api the panel sent, once it has come. */
    private JSONObject sent(String api, long n) throws Exception {
        assertTrue(api + " #" + n, host.await(() -> requests(api) >= n, 10000));
        // Waits for at least n requests but returns the data of the latest one, which is the n-th
        // only if no later one has arrived.
        return phone.last(api).getJSONObject("data");
    }

    private static String answer(int code, String data) {
        // For example, answer(1, "{}") gives {"code":1,"msg":"ok","data":{}}; data goes in raw, so
        // it may also be a JSON string such as "\"00\"".
        return "{\"code\":" + code + ",\"msg\":\"ok\",\"data\":" + data + "}";
    }

    @Test
    public void gridShowsTheBoundDevicesAndFollowsPushes() throws Exception {
        open(true);
        assertTrue(shows("设备已连接"));
        assertNull("tvNoDevice hidden", host.find("tvNoDevice", 0));
        View lamp = cell("客厅主灯");
        assertEquals("打开", text(lamp, R.id.deviceStatus));
        assertEquals("客厅", text(lamp, R.id.deviceRoom));
        assertEquals(R.mipmap.switch_on, icon(lamp));
        assertEquals(R.mipmap.socket_on, icon(cell("卧室插座")));
        assertEquals("打开/26℃  制冷", text(cell("客厅空调"), R.id.deviceStatus));
        assertEquals("打开/50%", text(cell("客厅窗帘"), R.id.deviceStatus));
        assertEquals("打开/26℃  制冷", text(cell("书房温控器"), R.id.deviceStatus));

        phone.send("svrDevControl", answer(1, "{\"devId\":\"dev0101\",\"devStatus\":\"00\"}"));
        // devStatus 00 turns the switch off and swaps its icon; isOnline 00 then changes the same
        // cell to the offline text, kept apart from on and off.
        assertTrue(status("客厅主灯", "关闭"));
        assertEquals(R.mipmap.switch_off, icon(cell("客厅主灯")));
        phone.send("svrQueryDevInfo", answer(1, "{\"devId\":\"dev0101\",\"isOnline\":\"00\"}"));
        assertTrue(status("客厅主灯", "离线"));

        // updateDevice and unboundDevice reload the grid from the server, which still has it on
        long asked = requests("getDeviceRelation");
        phone.send("updateDevice", answer(1, "{\"devId\":\"dev0101\",\"devName\":\"客厅主灯\"}"));
        // The reload brings back the on status that the earlier push changed, which is what shows
        // the grid came from the server.
        assertTrue(status("客厅主灯", "打开"));
        sent("getDeviceRelation", asked + 1);
        phone.send("unboundDevice", answer(1, "{\"devMac\":\"00158D0000020102\"}"));
        sent("getDeviceRelation", asked + 2);

        RecyclerView grid = (RecyclerView) host.find("deviceRecyclerView", 0);
        phone.send("musicHostDel", answer(1, "{\"devId\":\"02fc00000099\"}"));
        phone.send("musicHostDel", answer(1, "{\"devId\":\"" + devId + "\"}"));
        // The grid is awaited to end empty once both deletions are in, the second naming this
        // panel's own devId.
        assertTrue(host.await(() -> grid.getAdapter().getItemCount() == 0, 10000));
    }

    @Test
    public void aCurtainWithAnotherFourCharacterStatusShowsClosed() throws Exception {
        open(true);
        assertTrue(status("客厅窗帘", "打开/50%"));
        // A four-character devStatus other than the curtain's starting one shows as closed, with
        // the closed-curtain icon.
        phone.send("svrDevControl", answer(1, "{\"devId\":\"dev0109\",\"devStatus\":\"0100\"}"));
        assertTrue(status("客厅窗帘", "关闭"));
        assertEquals(R.mipmap.curtain_close_bg, icon(cell("客厅窗帘")));
    }

    @Test
    public void unboundPanelAndErrorAnswersGiveTheirToasts() throws Exception {
        open(false);
        // Unbound, the first answers give these toasts and the empty-grid text.
        assertTrue(toast("设备不存在"));
        assertTrue(shows("设备未绑定"));
        assertTrue(shows("暂无设备"));
        phone.send("getDeviceRelation", answer(12, "{}"));
        // Codes 12 and 20 each toast a message with the number, while 30 falls through to a toast
        // built from the answer's msg, here "ok".
        assertTrue(toast("请求失败，错误码12"));
        phone.send("getDeviceRelation", answer(20, "{}"));
        assertTrue(toast("请求失败，错误码20"));
        phone.send("getDeviceRelation", answer(30, "{}"));
        assertTrue(toast("ok---请求失败"));
    }

    @Test
    public void tappingASwitchTogglesItThroughTheServer() throws Exception {
        open(true);
        cell("客厅主灯").performClick();
        assertTrue(status("客厅主灯", "关闭"));
        // Each tap sends svrCommonDevCtrl with the opposite state: first cmdContent 00, then 01;
        // sent reads the latest request, so request 1 is read before the second tap.
        assertEquals("dev0101", sent("svrCommonDevCtrl", 1).getString("devId"));
        assertEquals("00", sent("svrCommonDevCtrl", 1).getString("cmdContent"));
        cell("客厅主灯").performClick();
        assertTrue(status("客厅主灯", "打开"));
        assertEquals("01", sent("svrCommonDevCtrl", 2).getString("cmdContent"));
    }

    @Test
    public void aSwitchNeedsTheGatewayAndTheServer() throws Exception {
        try (Cable cable = new Cable()) {
            // The port property is set before pointAtThisMachine so the panel's MQTT connection
            // goes to the cable; finally clears it for later tests.
            System.setProperty("mct.mqttPort", "" + cable.port);
            AppHost.pointAtThisMachine();
            open(true);
            TextView line = host.top().get().findViewById(R.id.right);
            // data here is the JSON string "00"; the gateway is addressed by its MAC as the second
            // argument.
            phone.send("svrGwStatus", "A4C138000001", answer(1, "\"00\"")); // the gateway, by its MAC
            assertTrue(host.await(() -> "网关离线".equals(line.getText().toString()), 10000));
            cell("走廊灯").performClick();
            // With the gateway offline, a tap only toasts.
            assertTrue(toast("网关离线"));
            phone.send("svrGwStatus", "A4C138000001", answer(1, "\"01\""));
            assertTrue(host.await(() -> "网关在线".equals(line.getText().toString()), 10000));

            // Closing the cable drops the listening socket and every piped socket, which the panel
            // sees as a lost server connection.
            cable.close();
            assertTrue(host.await(() -> "未连接服务器,请检查网络".equals(line.getText().toString()), 10000));
            cell("走廊灯").performClick();
            assertTrue(toast("未连接服务器"));
            // Neither the offline tap nor this disconnected tap sent any request.
            assertNull(phone.last("svrCommonDevCtrl"));
            // plugged back in, the panel reconnects (connectComplete) and reloads the grid
            long asked = requests("getDeviceRelation");
            // The same port binds again because the old socket was closed and setReuseAddress is
            // on; the wait is longer than elsewhere to allow the reconnect.
            cable.plug(cable.port);
            assertTrue(host.await(() -> requests("getDeviceRelation") > asked, 30000));
            host.close(); // the panel hangs up while the cable is in: no client left retrying
        } finally {
            System.clearProperty("mct.mqttPort");
        }
    }

    @Test
    public void otherTypesOpenTheirControlScreen() throws Exception {
        open(true);
        // Each pair is a device name and the FlagmentMark its routing screen must receive; several
        // names share a mark, such as the three with 8.
        String[][] marks = {{"客厅空调", "0"}, {"餐厅空调", "0"}, {"主卧空调", "0"}, {"主卧调光模块", "1"}, {"客厅窗帘", "2"},
                {"阳台开窗器", "8"}, {"厨房电磁阀", "8"}, {"阳台窗帘", "8"}, {"书房灯控模块", "3"}, {"主卧亮度模块", "4"},
                {"书房色温灯", "5"}, {"餐厅RGB灯带", "5"}, {"客厅氛围灯", "6"}, {"客厅新风", "9"}, {"主卧地暖", "10"}, {"书房温控器", "11"}};
        for (String[] m : marks) {
            cell(m[0]).performClick();
            assertTrue(m[0], host.await(() -> host.top().get() instanceof RoutingSupportActivity, 10000));
            Activity routing = host.top().get();
            assertEquals(m[0], Integer.parseInt(m[1]), routing.getIntent().getIntExtra("FlagmentMark", -1));
            assertEquals(m[0], ((Device) routing.getIntent().getSerializableExtra("Device")).getDevName());
            // The intent carries both the mark and the Device; the title is awaited because it is
            // filled after the activity is on top.
            assertTrue(m[0], host.await(() -> routing.findViewById(R.id.title) != null && m[0].equals(text(routing.getWindow().getDecorView(), R.id.title)), 10000));
            routing.findViewById(R.id.left).performClick();
            // left acts as back; DeviceActivity must be on top again before the next cell lookup.
            assertTrue(host.await(() -> host.top().get() instanceof DeviceActivity, 10000));
        }
        // a type the panel has no screen for, pushed with the bound list
        phone.send("svrBackMusicBindDevList", answer(1, "{\"backMusicId\":\"" + devId + "\",\"backMusicBindDevList\":[{\"devId\":\"dev0106\","
                + "\"devName\":\"门口场景开关\",\"devType\":\"0106\",\"devStatus\":\"01\",\"isOnline\":\"01\",\"roomName\":\"门厅\"}]}"));
        // The pushed device type 0106 has no control screen; it still gets the switch icon, and a
        // tap only toasts and leaves DeviceActivity on top.
        assertTrue(host.await(() -> cell("门口场景开关") != null, 10000));
        assertEquals(R.mipmap.switch_on, icon(cell("门口场景开关")));
        cell("门口场景开关").performClick();
        assertTrue(toast("功能正在完善中..."));
        assertTrue(host.top().get() instanceof DeviceActivity);
    }

    /** A cable between the panel and the broker, which the test pulls out and plugs back in. */
    private static class Cable implements Closeable {
        /**
         * Holds both ends of every piped connection so close can cut them all; it is copy-on-write
         * because accept threads add while close iterates.
         */
        private final List<Socket> ends = new CopyOnWriteArrayList<>();
        private ServerSocket server;
        /**
         * Chosen by the first plug(0) and reused by later plugs.
         */
        final int port;

        Cable() throws IOException {
            port = plug(0);
        }

        /**
         * Binds a fresh loopback listener at the port (0 picks a free one), makes it the current
         * server, and accepts on a new thread, pairing each panel socket with a new broker
         * connection.
         */
        int plug(int at) throws IOException {
            ServerSocket s = server = new ServerSocket();
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), at));
            new Thread(() -> {
                try {
                    while (true) {
                        // A failed broker connect throws out of the loop, which also ends
                        // accepting.
                        Socket panel = s.accept(), broker = new Socket("127.0.0.1", 1883);
                        ends.add(panel);
                        ends.add(broker);
                        // One pipe per direction; when either side ends, its pipe closes the other
                        // socket.
                        pipe(panel, broker);
                        pipe(broker, panel);
                    }
                } catch (IOException closed) {
                }
            }).start();
            return s.getLocalPort();
        }

        private static void pipe(Socket from, Socket to) {
            new Thread(() -> {
                try {
                    // Copies until end of stream or an error, then closes the destination so the
                    // peer sees the cut.
                    from.getInputStream().transferTo(to.getOutputStream());
                } catch (IOException ignored) {
                }
                try {
                    to.close();
                } catch (IOException ignored) {
                }
            }).start();
        }

        @Override
        public void close() throws IOException {
            // Closing server ends the accept loop through its IOException; closing the ends stops
            // the pipes, which then close their partners.
            server.close();
            for (Socket s : ends) s.close();
            ends.clear();
        }
    }
}
