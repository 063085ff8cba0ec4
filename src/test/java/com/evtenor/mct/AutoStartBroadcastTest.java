package com.evtenor.mct;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evtenor.mct.ui.MCTActivity;
import com.evtenor.mct.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

public class AutoStartBroadcastTest extends AppTest {

    @Test
    public void bootOpensTheActivityAfterSixSecondsWhenUnbound() {
        host.boot();
        host.run(5000);
        assertTrue("not before 6 s", host.activities.isEmpty());
        assertTrue(host.await(() -> !host.activities.isEmpty(), 5000));
        assertTrue(host.top().get() instanceof MCTActivity);
        assertTrue(shows("已连接服务器"));
    }

    @Test
    public void bootStartsOnlyTheServiceWhenBoundAndOpensTheActivityWithoutOverlayPermission() {
        SPUtils.getInstance(host.app).setParam("DevBound-" + devId, true);
        host.boot();
        assertTrue("the service connects and registers", host.await(() -> phone.last("thirdDeviceReg") != null, 15000));
        assertTrue(host.activities.isEmpty());

        ShadowSettings.setCanDrawOverlays(false);
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(host.app.getPackageName()));
        assertTrue(host.await(() -> !host.activities.isEmpty(), 10000));
        assertTrue(host.top().get() instanceof MCTActivity);
    }
}
