package com.evtenor.mct.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evtenor.mct.AppTest;
import com.evtenor.mct.MCTManager;
import com.evtenor.mct.R;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.ui.DeviceActivity;
import com.evtenor.mct.ui.RoutingSupportActivity;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The device-control screens' tests: a device's screen opened from the device grid, touches, and what the panel sends. */
abstract class DeviceScreen extends AppTest {
    protected Device device;
    protected Activity screen;
    /** Index in phone.forwarded after the last command checked by sent(). */
    private int seen;
    /**
     * The svrDevControl answers for the device, as MCTService hands them to its clients; with
     * handled, they let a test wait until an answer has reached the screen before its next touch.
     */
    private final List<String> answers = new ArrayList<>();
    private int handled;
    private MCTManager probe;
    private boolean cloudStopped;

    /**
     * Starts the app, lets the phone app bind it (boundDevice with the gateway), opens the device
     * grid from the floating window and taps the named device's cell, which opens its screen.
     */
    protected Fragment open(String name, int flag) throws Exception {
        host.launch();
        assertTrue(shows("已连接服务器"));
        listening();
        phone.send("boundDevice", "{\"code\":1,\"data\":{\"gwIp\":\"127.0.0.1\",\"gwStatus\":\"01\",\"gwMac\":\"A4C138000001\"}}");
        probe = new MCTManager(host.app, "probe");
        probe.setOnMCTServiceDataCallback((api, ver, id, code, msg, data) -> {
            if ("svrDevControl".equals(api) && code == 1 && device != null && device.getDevId().equals(new JSONObject(data).optString("devId"))) answers.add(data);
        });
        probe.connectService();
        host.find("btnFloatDevice", 0).performClick();
        View[] cell = new View[1];
        until("the cell of " + name, () -> host.top().get() instanceof DeviceActivity && (cell[0] = cell(name)) != null);
        tap(cell[0]);
        until("the device screen", () -> host.top().get() instanceof RoutingSupportActivity);
        screen = host.top().get();
        assertEquals(flag, screen.getIntent().getIntExtra("FlagmentMark", -1));
        device = (Device) screen.getIntent().getSerializableExtra("Device");
        Fragment f = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        until("connected", () -> connected(f) && probe.isConnectService());
        assertEquals(name, text(R.id.title));
        seen = phone.forwarded.size();
        return f;
    }

    /** The grid cell that shows the name, scrolled into view. */
    private View cell(String name) {
        RecyclerView grid = host.top().get().findViewById(R.id.deviceRecyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            host.pump();
            RecyclerView.ViewHolder h = grid.findViewHolderForAdapterPosition(i);
            if (h != null && name.equals(((TextView) h.itemView.findViewById(R.id.deviceName)).getText().toString())) return h.itemView;
        }
        return null;
    }

    @After
    public void disconnectProbe() {
        if (probe != null) probe.disconnectService();
    }

    protected void stopCloud() {
        host.cloud.stop();
        cloudStopped = true;
    }

    private static boolean connected(Fragment f) {
        for (Fragment c : f.getChildFragmentManager().getFragments()) if (!connected(c)) return false;
        return ReflectionHelpers.getField(f, "isConnectedService");
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) screen.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Fragment f, int id) {
        return (T) f.requireView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void until(String what, BooleanSupplier condition) {
        assertTrue(what, host.await(condition, 10000));
    }

    /** A finger's tap on the view. */
    protected void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        host.pump();
    }

    protected void tap(int id) {
        tap(view(id));
    }

    /** Drags a seek bar to the progress and lets go, as the launcher's seek does. */
    protected void seek(SeekBar s, int progress) {
        host.pump();
        ReflectionHelpers.callInstanceMethod(SeekBar.class, s, "onStartTrackingTouch");
        ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, s, "setProgressInternal",
                ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
        ReflectionHelpers.callInstanceMethod(SeekBar.class, s, "onStopTrackingTouch");
        host.pump();
    }

    /** Picks the n-th of the dialog's count items, and waits until the dialog has gone. */
    protected void choose(int n, int count) {
        until("a dialog of " + count, () -> host.find("text1", count - 1) != null);
        host.find("text1", n).performClick();
        until("dialog closed", () -> host.find("text1", 0) == null);
    }

    /** A touch on the colour wheel from its centre to its right rim: pure red. */
    protected void pickRed(View wheel) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() * 2f, wheel.getHeight() / 2f, 0));
        host.pump();
    }

    /**
     * Waits for the next svrCommonDevCtrl the panel sends, checks it is {devId, cmdContent}, and
     * (while the cloud runs) waits for the cloud's svrDevControl answer to reach the app.
     */
    protected void sent(String cmdContent) throws Exception {
        JSONObject[] next = new JSONObject[1];
        until("a svrCommonDevCtrl " + cmdContent, () -> {
            for (int i = seen; i < phone.forwarded.size(); i++) {
                if ("svrCommonDevCtrl".equals(phone.forwarded.get(i).optString("api"))) {
                    next[0] = phone.forwarded.get(i);
                    seen = i + 1;
                    return true;
                }
            }
            return false;
        });
        assertEquals(next[0], phone.last("svrCommonDevCtrl"));
        JSONObject data = next[0].getJSONObject("data");
        assertEquals(device.getDevId(), data.getString("devId"));
        assertEquals(cmdContent, data.getString("cmdContent"));
        if (!cloudStopped) answered();
    }

    private void answered() {
        until("an answer", () -> answers.size() > handled);
        handled++;
    }

    /** A svrDevControl for this device on the panel's topic, as the cloud pushes it when the device changes. */
    protected void push(String devStatus) throws Exception {
        phone.send("svrDevControl", "{\"code\":1,\"msg\":\"success\",\"data\":{\"devId\":\"" + device.getDevId() + "\",\"devStatus\":\"" + devStatus + "\"}}");
        answered();
    }
}
