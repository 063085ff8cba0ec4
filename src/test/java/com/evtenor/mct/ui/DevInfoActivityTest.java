/*
 * Runs the device-info screen end to end. Each test launches the panel and may let the phone app
 * bind it through phone.send. It then walks from the floating window through settings to
 * DevInfoActivity. It checks either the labels filled from the gateway answer or what the app
 * stored in SPUtils under "DevBound-" + devId and "BindGateway".
 */
package com.evtenor.mct.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evtenor.mct.AppTest;
import com.evtenor.mct.R;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.SPUtils;

import org.junit.Test;

public class DevInfoActivityTest extends AppTest {

    /** Settings, from the floating window, then layoutInfo. */
    private void openInfo() {
        host.find("btnFloatSystem", 0).performClick();
        // Each click waits until the next screen is on top, because the following find and click
        // belong to that screen.
        assertTrue(host.await(() -> host.top().get() instanceof SystemSetActivity, 10000));
        host.find("layoutInfo", 0).performClick();
        assertTrue(host.await(() -> host.top().get() instanceof DevInfoActivity, 10000));
    }

    private String shown(int id) {
        // Reads a label from whatever activity is on top, so it only works while DevInfoActivity
        // is there; a missing id throws instead of failing an assertion.
        return ((TextView) host.top().get().findViewById(id)).getText().toString();
    }

    /** Launches the panel and lets the phone app bind it. */
    private void launchBound() throws Exception {
        host.launch();
        listening();
        phone.send("boundDevice", "{\"code\":1}");
        // The test waits on the stored flag rather than on the screen, so openInfo starts from a
        // panel that already counts itself bound.
        assertTrue(host.await(this::bound, 10000));
    }

    private boolean bound() {
        return SPUtils.getInstance(host.app).getParam("DevBound-" + devId, false);
    }

    @Test
    public void showsTheDeviceAndItsGatewayAndCloses() throws Exception {
        launchBound();
        openInfo();
        // The gateway label is awaited because it is filled only when the answer arrives; the
        // other fields are checked directly after it.
        assertTrue(host.await(() -> shown(R.id.tvGateway).equals("A4C138000001"), 10000)); // from queryMusicHost
        assertEquals("127.0.0.1", shown(R.id.tvGatewayIP));
        assertEquals(devId, shown(R.id.tvID));
        assertEquals(DeviceUtils.getInstance().getMac(), shown(R.id.tvMac));
        assertEquals("127.0.0.1", shown(R.id.tvIP));
        assertEquals("1.0", shown(R.id.tvAppVer));

        host.find("left", 0).performClick(); // 设备信息
        assertTrue(host.await(() -> host.top().get() instanceof SystemSetActivity, 10000));
    }

    @Test
    public void closedBeforeTheAnswerStillStoresTheGateway() throws Exception {
        launchBound();
        // The lock is held until the screen has closed and settings is back on top; the check
        // after the block then shows the late answer is still stored.
        synchronized (host.cloud) { // the cloud answers queryMusicHost only once the screen is closed
            openInfo();
            host.find("left", 0).performClick();
            assertTrue(host.await(() -> host.top().get() instanceof SystemSetActivity, 10000));
        }
        assertTrue(host.await(() -> SPUtils.getInstance(host.app).getParam("BindGateway", "").contains("A4C138000001"), 10000));
    }

    @Test
    public void anUnboundAnswerClearsTheBinding() throws Exception {
        SPUtils.getInstance(host.app).setParam("DevBound-" + devId, true); // bound before, unbound since
        host.launch();
        listening();
        openInfo();
        // No boundDevice is sent here, so the answer fetched on opening the screen must clear the
        // flag. The "?" default shows that BindGateway was set to empty rather than removed.
        assertTrue(host.await(() -> !bound(), 10000));
        assertEquals("", SPUtils.getInstance(host.app).getParam("BindGateway", "?"));
        assertFalse(shown(R.id.tvGateway).equals("A4C138000001"));
    }
}
