package com.evtenor.mct;

import com.evtenor.mct.utils.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Base of the tests: the app on its host with the stand-ins, and the phone app on the broker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected AppHost host;
    protected PhoneApp phone;
    protected String devId;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        devId = DeviceUtils.getInstance().getDevId(host.app);
        phone = new PhoneApp(devId);
    }

    @After
    public void stopHost() throws Exception {
        phone.close();
        host.close();
    }

    /**
     * Pumps until a toast with that text shows, for at most 10 s. With the overlay permission,
     * blankj's ToastUtils shows its toast as a window of its own: a screen line of just that text.
     */
    protected boolean toast(String text) {
        return host.await(() -> text.equals(ShadowToast.getTextOfLatestToast())
                || java.util.Arrays.asList(host.texts().split("\n")).contains(text), 10000);
    }

    /**
     * Waits until the launched panel listens on its topic (it subscribes before thirdDeviceReg) and
     * MCTActivity has had the server's bind state, which would otherwise overwrite a later binding.
     */
    protected void listening() {
        org.junit.Assert.assertTrue(host.await(() -> phone.last("thirdDeviceReg") != null
                && host.app.getSharedPreferences("mct_config", 0).contains("DevBound-" + devId), 10000));
    }

    /** Pumps until the screen shows that text, for at most 10 s. */
    protected boolean shows(String text) {
        return host.await(() -> host.texts().contains(text), 10000);
    }
}
