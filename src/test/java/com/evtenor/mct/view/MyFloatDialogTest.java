/*
 * Checks the app's floating window under Robolectric: once the app is launched, its device, scene
 * and settings buttons each bring the matching activity to the top, and when the overlay
 * permission is denied, no device button can be found.
 */
package com.evtenor.mct.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtenor.mct.AppTest;
import com.evtenor.mct.ui.DeviceActivity;
import com.evtenor.mct.ui.SceneActivity;
import com.evtenor.mct.ui.SystemSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

public class MyFloatDialogTest extends AppTest {

    @Test
    public void itsButtonsOpenDevicesScenesAndSettings() {
        host.launch();
        assertTrue(shows("设备 | 场景 | 设置"));
        // Each click is followed by a wait for the matching activity, so the next button is
        // pressed only after the previous screen has come up.
        host.find("btnFloatDevice", 0).performClick();
        assertTrue(host.await(() -> host.top().get() instanceof DeviceActivity, 10000));
        host.find("btnFloatScene", 0).performClick();
        assertTrue(host.await(() -> host.top().get() instanceof SceneActivity, 10000));
        host.find("btnFloatSystem", 0).performClick();
        assertTrue(host.await(() -> host.top().get() instanceof SystemSetActivity, 10000));
    }

    @Test
    public void withoutTheOverlayPermissionThereIsNone() {
        ShadowSettings.setCanDrawOverlays(false);
        host.launch(); // MCTService is created, and shows its window or not, right away
        assertNull(host.find("btnFloatDevice", 0));
    }
}
