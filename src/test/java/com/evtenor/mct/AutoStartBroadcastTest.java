/*
 * Checks how the app answers BOOT_COMPLETED as AppHost delivers it. When the device is unbound,
 * the activity opens only after a delay, and the broadcast stays open until then. When the device
 * is bound, only the service starts and registers on the broker, unless overlays are not allowed,
 * in which case the activity opens as well.
 */
package com.evtenor.mct;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.evtenor.mct.ui.MCTActivity;
import com.evtenor.mct.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowSettings;

public class AutoStartBroadcastTest extends AppTest {

    @Test
    public void bootOpensTheActivityAfterSixSecondsWhenUnbound() {
        host.boot();
        // Five seconds of real time stay under the six-second delay.
        host.run(5000);
        assertTrue("not before 6 s", host.activities.isEmpty());
        // the boot broadcast stays open until its work is done, or the system may end the process first
        BroadcastReceiver receiver = shadowOf(host.app).getReceiversForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED)).get(0);
        ShadowBroadcastPendingResult boot = Shadow.extract(shadowOf(receiver).getOriginalPendingResult());
        assertFalse(boot.getFuture().isDone());
        // Five more seconds cover the rest of the delay, and only then is the boot broadcast's
        // pending result finished.
        assertTrue(host.await(() -> !host.activities.isEmpty(), 5000));
        assertTrue(boot.getFuture().isDone());
        assertTrue(host.top().get() instanceof MCTActivity);
        assertTrue(shows("已连接服务器"));
    }

    @Test
    public void bootStartsOnlyTheServiceWhenBoundAndOpensTheActivityWithoutOverlayPermission() {
        // The bound flag is stored before boot, under the key that AppTest.listening also reads.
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
