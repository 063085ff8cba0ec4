/*
 * Tests the main panel screen: startup connection and registration, the QR code used for binding,
 * binding and unbinding through the phone app or the cloud, gateway status lines, the overlay
 * permission and the home button. phone.send pushes messages as if from the phone app or gateway.
 * bindAtCloud polls the cloud's HTTP endpoint until it shows a binding. Results are read from the
 * screen through host, from the DevBound- and BindGateway preferences, and from the static
 * MCTApplication.mGateway.
 */
package com.evtenor.mct.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evtenor.mct.AppTest;
import com.evtenor.mct.MCTApplication;
import com.evtenor.mct.R;
import com.evtenor.mct.utils.SPUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import java.net.HttpURLConnection;
import java.net.URL;

public class MCTActivityTest extends AppTest {
    /** The cloud's answer to a phone app that bound the panel to the gateway of stubs/digihome/data.json. */
    static final String GW_MAC = "A4C138000001";
    /**
     * A successful binding whose gwMac equals GW_MAC, so status messages sent under that MAC count
     * as the bound gateway's.
     */
    static final String BOUND = "{\"code\":1,\"msg\":\"success\",\"data\":{\"gwIp\":\"127.0.0.1\",\"gwStatus\":\"01\",\"gwMac\":\"" + GW_MAC + "\"}}";

    @Test
    public void startConnectsRegistersAndShowsTheQrCode() throws Exception {
        host.launch();
        assertTrue(shows("已连接服务器"));
        assertTrue(host.await(() -> phone.last("thirdDeviceReg") != null && phone.last("backMusicOnlineInfo") != null, 10000));
        // Both registrations must be forwarded, and the online report carries isOnline 01.
        assertEquals("01", phone.last("backMusicOnlineInfo").getJSONObject("data").getString("isOnline"));
        assertNotNull("floating window", host.find("btnFloatDevice", 0));

        Bitmap qr = ((BitmapDrawable) ((ImageView) host.find("ivQRcode", 0)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The bitmap's pixels are decoded with ZXing, so the test checks the QR content, a JSON
        // object with devId, type and icon, not just that an image shows.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        JSONObject code = new JSONObject(text);
        assertEquals(devId, code.getString("devId"));
        assertEquals("0603", code.getString("type"));
        assertEquals("02", code.getString("icon"));
    }

    @Test
    public void serverBindingShowsTheUnbindButtonAndStoresTheGateway() throws Exception {
        bindAtCloud();
        launchAndQuery();
        assertTrue(shows(text(R.string.str_unbind)));
        assertNotNull(host.find("btnUnbind", 0));
        // The bound state swaps the QR view for the unbind button.
        assertNull(host.find("ivQRcode", 0));
        assertTrue(SPUtils.getInstance(host.app).getParam("DevBound-" + devId, false));
        assertEquals(GW_MAC, MCTApplication.mGateway.getGatewayMac());
        assertTrue(SPUtils.getInstance(host.app).getParam("BindGateway", "").contains(GW_MAC));
    }

    @Test
    public void serverWithoutGatewayReplacesAStaleBinding() {
        SPUtils.getInstance(host.app).setParam("DevBound-" + devId, true);
        host.launch();
        assertNotNull("the stored state first", host.find("btnUnbind", 0));
        // The stale flag shows the unbind button first; the query answer without a gateway then
        // restores the QR, clears the flag and leaves mGateway null.
        assertTrue(shows(text(R.string.str_bind)));
        assertNotNull(host.find("ivQRcode", 0));
        assertNull(host.find("btnUnbind", 0));
        assertFalse(SPUtils.getInstance(host.app).getParam("DevBound-" + devId, true));
        assertNull(MCTApplication.mGateway);
    }

    @Test
    public void phoneAppBindingSwitchesToTheBoundState() throws Exception {
        launchAndQuery();
        // Counted before binding, so the later check proves a fresh online report followed the
        // binding.
        int online = count("backMusicOnlineInfo");
        phone.send("boundDevice", BOUND);
        assertTrue(shows(text(R.string.str_unbind)));
        assertNull(host.find("ivQRcode", 0));
        assertNotNull(host.find("btnUnbind", 0));
        assertTrue(host.await(() -> count("backMusicOnlineInfo") > online, 10000));
        assertTrue(SPUtils.getInstance(host.app).getParam("DevBound-" + devId, false));
    }

    @Test
    public void phoneAppBindingThatFailedKeepsTheQrCode() throws Exception {
        launchAndQuery();
        phone.send("boundDevice", "{\"code\":2,\"msg\":\"failed\"}");
        // Code 2 is a failure: a toast, the QR stays, and the flag stays false.
        assertTrue(toast("绑定失败"));
        assertNotNull(host.find("ivQRcode", 0));
        assertTrue(host.texts().contains(text(R.string.str_bind)));
        assertFalse(SPUtils.getInstance(host.app).getParam("DevBound-" + devId, false));
    }

    @Test
    public void longPressUnbindsThroughTheServer() throws Exception {
        bindAtCloud();
        launchAndQuery();
        assertTrue(shows(text(R.string.str_unbind)));
        // 4500 ms is past the 4 s hold the unbind button needs before it asks; button1 is the
        // dialog's positive button.
        press(host.find("btnUnbind", 0), 4500);
        assertTrue(shows("确认解绑?"));
        host.find("button1", 0).performClick();
        assertTrue(toast("设备已解绑"));
        // musicHostDel carried this panel's devId as clientId.
        assertEquals(devId, phone.last("musicHostDel").getString("clientId"));
        assertNotNull(host.find("ivQRcode", 0));
        assertTrue(host.texts().contains(text(R.string.str_bind)));
        assertFalse(SPUtils.getInstance(host.app).getParam("DevBound-" + devId, true));
    }

    @Test
    public void unbindWithoutNetworkOrRefusedByTheServer() throws Exception {
        bindAtCloud();
        launchAndQuery();
        assertTrue(shows(text(R.string.str_unbind)));
        press(host.find("btnUnbind", 0), 3000);
        assertNull("shorter than 4 s", host.find("button1", 0));

        ConnectivityManager cm = host.app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the long press only toasts and opens no dialog; the saved
        // NetworkInfo is put back before the server answers below.
        shadowOf(cm).setActiveNetworkInfo(null);
        press(host.find("btnUnbind", 0), 4500);
        assertTrue(toast("网络未连接"));
        assertNull(host.find("button1", 0));
        shadowOf(cm).setActiveNetworkInfo(network);

        // the server's answers other than 1
        phone.send("musicHostDel", "{\"code\":6,\"msg\":\"not bound\"}");
        // Codes 6 and 7 toast not-bound and leave the QR state, while 9 toasts failure and shows
        // the unbind button again, so in this order the screen flips twice.
        assertTrue(toast("设备未绑定"));
        assertNotNull(host.find("ivQRcode", 0));
        phone.send("musicHostDel", "{\"code\":9,\"msg\":\"error\"}");
        assertTrue(toast("解绑失败"));
        assertNotNull(host.find("btnUnbind", 0));
        assertTrue(host.texts().contains(text(R.string.str_unbind)));
        phone.send("musicHostDel", "{\"code\":7,\"msg\":\"not bound\"}");
        assertTrue(toast("设备未绑定"));
        assertNull(host.find("btnUnbind", 0));
    }

    @Test
    public void gatewayStatusFromTheBoundGatewaySetsTheStatusLine() throws Exception {
        bindAtCloud();
        launchAndQuery();
        assertTrue(shows(text(R.string.str_unbind)));
        // data is a string; 0 gives the offline line and 1 the online one, and the latest value is
        // kept on mGateway as gatewayStatus.
        phone.send("svrGwStatus", GW_MAC, "{\"code\":1,\"data\":\"0\"}");
        assertTrue(shows("网关离线"));
        phone.send("svrGwStatus", GW_MAC, "{\"code\":1,\"data\":\"1\"}");
        assertTrue(shows("网关在线"));
        assertEquals("1", MCTApplication.mGateway.getGatewayStatus());
    }

    @Test
    public void gatewayStatusFromAnotherGatewayIsIgnored() throws Exception {
        bindAtCloud();
        launchAndQuery();
        assertTrue(shows(text(R.string.str_unbind)));
        phone.send("svrGwStatus", GW_MAC, "{\"code\":1,\"data\":\"0\"}");
        assertTrue(shows("网关离线"));
        phone.send("svrGwStatus", "A4C1380000FF", "{\"code\":1,\"data\":\"1\"}");
        // A status under another MAC must change nothing; the three seconds give it time to be
        // handled before the line and mGateway are checked still at 0.
        host.run(3000);
        assertTrue(host.texts().contains("网关离线"));
        assertEquals("0", MCTApplication.mGateway.getGatewayStatus());
    }

    @Test
    public void overlayGrantedInTheSystemSettingsStartsThePanel() {
        ShadowSettings.setCanDrawOverlays(false);
        Activity activity = host.launch();
        // Without overlay permission, launch opens the overlay settings for a result. The panel
        // checks again on any result code, RESULT_CANCELED here, and starts once permission is
        // granted.
        Intent settings = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true); // the user grants it and comes back
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(shows("已连接服务器"));
        assertNotNull(((ImageView) host.find("ivQRcode", 0)).getDrawable());
    }

    @Test
    public void homeOpensTheHomeScreenAndCloses() {
        Activity activity = host.launch();
        assertTrue(shows("已连接服务器"));
        host.find("left", 0).performClick();
        Intent home = shadowOf(host.app).peekNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // left starts a new-task home intent and finishes; pump lets the finish run through to
        // destroy.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
        host.pump();
        assertTrue(activity.isDestroyed());
    }

    private String text(int id) {
        return host.app.getString(id);
    }

    /** The cloud follows the phone app's boundDevice; waits until its queryMusicHost answers with the gateway. */
    private void bindAtCloud() throws Exception {
        phone.send("boundDevice", BOUND);
        assertTrue(host.await(() -> {
            try {
                // POSTs {} to the local cloud until queryMusicHost's reply contains gwIp; a
                // connection error counts as not yet, and polling goes on.
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8088/digihome/api/queryMusicHost").openConnection();
                c.setDoOutput(true);
                c.getOutputStream().write("{}".getBytes());
                return new String(c.getInputStream().readAllBytes(), "UTF-8").contains("gwIp");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    /**
     * Launches and waits until the answer to queryMusicHost has been stored and the panel is subscribed
     * again (it unsubscribes and subscribes on connect; thirdDeviceReg goes out after that).
     */
    private void launchAndQuery() {
        host.launch();
        listening();
    }

    private int count(String api) {
        int n = 0;
        // Counts the same way as in the other tests, over every forwarded message with that api.
        for (JSONObject m : phone.forwarded) if (api.equals(m.optString("api"))) n++;
        return n;
    }

    /** A finger held on the view for the given time. */
    private void press(View v, long ms) {
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, so they form one gesture. host.run advances time by ms
        // between them, which is the hold the long press measures, and pump handles what the
        // release posts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        host.run(ms);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        host.pump();
    }
}
