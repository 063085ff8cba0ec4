/*
 * Drives the settings screen reached from the floating window through reset, the connection check,
 * the app update and the server switch. Phone-app messages go out through phone.send, and the
 * panel's outgoing ones are read back from phone.forwarded and phone.last. Each test starts with
 * openSettings, which launches the app and can first wait until the bound flag is stored.
 * Downloads land at one fixed path, so removePackage runs after each test. The test that replaces
 * the cloud server stops its own server in a finally block.
 */
package com.evtenor.mct.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyratra.music.standin.MusicAppService;
import com.evtenor.mct.AppHost;
import com.evtenor.mct.AppTest;
import com.evtenor.mct.MCTApplication;
import com.evtenor.mct.constant.ApiGlobalURL;
import com.evtenor.mct.utils.SPUtils;
import com.evtenor.mct.view.FlikerProgressBar;

import digihome.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SystemSetActivityTest extends AppTest {

    /** Where UpdateApkDialog saves the package (a fixed path of the app's). */
    private static final File APK = new File("/storage/emulated/0/unzipPackage/update/app/evtenor-release.apk");

    /**
     * Runs after each test so that a package left by one test cannot satisfy a later file check.
     */
    @After
    public void removePackage() {
        // the file, then each folder the download made, while empty
        APK.delete();
        // Climbs upward from the package's folder. File.delete fails on a folder that still holds
        // anything, so the loop stops at the first shared folder, or at the root where
        // getParentFile returns null.
        for (File f = APK.getParentFile(); f != null && f.delete(); f = f.getParentFile()) {
        }
    }

    /** Opens the settings from the floating window; bound, the phone app has bound the device first. */
    private void openSettings(boolean bound) throws Exception {
        host.launch();
        listening();
        if (bound) {
            phone.send("boundDevice", "{\"code\":1}");
            // Binding is asynchronous, so this waits up to 10 s for the DevBound flag of this
            // devId to become true.
            assertTrue(host.await(this::bound, 10000));
        }
        // The check-update label confirms that the settings screen has drawn its rows, not just
        // that the activity is on top.
        host.find("btnFloatSystem", 0).performClick();
        assertTrue(host.await(() -> host.top().get() instanceof SystemSetActivity, 10000));
        assertTrue(shows("检查更新"));
    }

    private boolean bound() {
        // Defaults to false, so a device that was never bound reads as unbound.
        return SPUtils.getInstance(host.app).getParam("DevBound-" + devId, false);
    }

    @Test
    public void resetUnbindsAfterConfirmation() throws Exception {
        openSettings(true);
        host.find("layoutReset", 0).performClick();
        assertTrue(shows("确定清除数据及退网？"));
        host.find("button1", 0).performClick(); // 确定
        // A confirmed reset must do both things: tell the phone app with musicHostDel and clear
        // the stored bound flag.
        assertTrue(toast("设备已解绑"));
        assertNotNull(phone.last("musicHostDel"));
        assertFalse(bound());
        // the stand-in has unbound it: the connection check says so
        host.find("layoutConnect", 0).performClick();
        assertTrue(shows("设备未绑定"));
    }

    @Test
    public void resetIsRefusedOrCancelled() throws Exception {
        // When the device is unbound, reset shows the not-bound notice instead of the
        // confirmation; back must dismiss it before the second half of the test.
        openSettings(false);
        host.find("layoutReset", 0).performClick();
        assertTrue(shows("设备未绑定"));
        host.back();
        assertTrue(host.await(() -> !host.texts().contains("设备未绑定"), 10000));

        // After binding in mid-test, cancelling with button2 must leave the device bound and send
        // no musicHostDel.
        phone.send("boundDevice", "{\"code\":1}");
        assertTrue(host.await(this::bound, 10000));
        host.find("layoutReset", 0).performClick();
        assertTrue(shows("确定清除数据及退网？"));
        host.find("button2", 0).performClick(); // 取消
        host.find("layoutConnect", 0).performClick(); // still bound
        assertTrue(shows("设备已连接"));
        assertNull(phone.last("musicHostDel"));
    }

    @Test
    public void connectionCheckShowsTheGateway() throws Exception {
        openSettings(true);
        host.find("layoutConnect", 0).performClick();
        assertTrue(shows("设备已连接"));
        // These gateway values are read from the static MCTApplication.mGateway after the check;
        // the boundDevice sent here carried no gateway data.
        assertEquals("A4C138000001", MCTApplication.mGateway.getGatewayMac());
        assertEquals("01", MCTApplication.mGateway.getGatewayStatus());
        assertEquals("127.0.0.1", MCTApplication.mGateway.getGatewayName());
        assertTrue(bound());
    }

    @Test
    public void updateDownloadsThePackageAndHandsItToThePlayer() throws Exception {
        openSettings(false);
        host.find("layoutUpdate", 0).performClick();
        assertTrue(shows("发现新的版本"));
        assertTrue(shows("修复若干问题"));
        // Clicking OK starts the download; the test treats it as complete once the player service
        // counts one update request.
        host.find("btnDialogOK", 0).performClick(); // 下载
        MusicAppService player = host.service(MusicAppService.class);
        assertTrue(host.await(() -> player.updateRequests == 1, 20000));
        // By then the dialog has closed, so its OK button is gone.
        assertNull(host.find("btnDialogOK", 0));
        byte[] got = Files.readAllBytes(APK.toPath());
        // The saved file must be exactly 262144 bytes long, and its first 64 bytes must start with
        // the package header.
        assertEquals(262144, got.length);
        assertTrue(new String(got, 0, 64, StandardCharsets.UTF_8).startsWith("digihome stand-in update package, version 2"));
    }

    @Test
    public void updateCancelledOrAlreadyLatest() throws Exception {
        openSettings(false);
        host.find("layoutUpdate", 0).performClick();
        assertTrue(shows("发现新的版本"));
        host.find("btnDialogOK", 0).performClick();
        // Waits for the progress bar and then for its private mProgress to rise above zero, so the
        // cancel lands in the middle of the download.
        assertTrue(host.await(() -> host.find("flikerProgressBar", 0) != null, 20000));
        FlikerProgressBar bar = (FlikerProgressBar) host.find("flikerProgressBar", 0);
        assertTrue(host.await(() -> (float) ReflectionHelpers.getField(bar, "mProgress") > 0, 20000));
        host.find("btnDialogCancel", 0).performClick();
        // Cancelling must move the bar to STATE_STOP, leave no file behind and send no request to
        // the player.
        assertTrue(host.await(() -> (int) ReflectionHelpers.getField(bar, "mState") == FlikerProgressBar.STATE_STOP, 20000));
        assertFalse(APK.exists());
        assertEquals(0, host.service(MusicAppService.class).updateRequests);

        // a server whose latest version is this one's (versionCode 1) answers code 9
        host.cloud.stop();
        Path data = Files.createTempFile("digihome", ".json");
        // Copies the stub data into a temp file with latestVersion changed from 2 to 1, then
        // serves it on the same host at port 8088.
        Files.writeString(data, Files.readString(Paths.get("stubs/digihome/data.json")).replace("\"latestVersion\": \"2\"", "\"latestVersion\": \"1\""));
        CloudServer latest = new CloudServer(data, ApiGlobalURL.HOST, 8088);
        latest.start();
        try {
            host.find("layoutUpdate", 0).performClick();
            assertTrue(toast("当前已是最新版本"));
        } finally {
            latest.stop();
        }
    }

    @Test
    public void serverSwitchStaysOnThisMachine() throws Exception {
        openSettings(false);
        assertNull(host.find("layoutIp", 0));
        // The server-IP row stays hidden through 19 taps on the right control and appears only on
        // the 20th.
        for (int i = 0; i < 19; i++) host.find("right", 0).performClick();
        assertNull(host.find("layoutIp", 0));
        host.find("right", 0).performClick();

        host.find("layoutIp", 0).performClick();
        assertTrue(shows("切换服务器IP"));
        // Records the thirdDeviceReg count before the switch, so a later rise shows that the
        // service has registered again.
        int registered = count("thirdDeviceReg");
        host.find("text1", 1).performClick(); // 内网
        // Picking the second item stores ServerNetwork as 1; the default of -1 would show that
        // nothing was stored.
        assertEquals(1, (int) SPUtils.getInstance(host.app).getParam("ServerNetwork", -1));
        // the service reconnects, through the launcher's setting, to this machine's broker
        assertTrue(host.await(() -> count("thirdDeviceReg") > registered, 20000));
        assertEquals("tcp://127.0.0.1:1883", ApiGlobalURL.HOST);
        assertTrue(AppHost.refused.isEmpty());
    }

    private int count(String api) {
        // optString returns an empty string when api is missing, so such messages never match.
        return (int) phone.forwarded.stream().filter(m -> api.equals(m.optString("api"))).count();
    }
}
