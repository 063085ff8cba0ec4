package com.evtenor.mct.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.evtenor.mct.AppTest;
import com.evtenor.mct.R;
import com.evtenor.mct.utils.SPUtils;

import org.junit.Test;

public class SceneActivityTest extends AppTest {

    /** Opens the scene screen from the floating window, after the phone app has bound the device. */
    private void openScenes(boolean bound) throws Exception {
        host.launch();
        listening();
        if (bound) {
            phone.send("boundDevice", "{\"code\":1}");
            assertTrue(host.await(() -> SPUtils.getInstance(host.app).getParam("DevBound-" + devId, false), 10000));
        }
        host.find("btnFloatScene", 0).performClick();
        assertTrue(host.await(() -> host.top().get() instanceof SceneActivity, 10000));
    }

    /** A finger on the n-th scene: the touch goes to the grid cell around its name. */
    private void tapScene(int n) {
        View v = host.find("tvSceneName", n);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private int asked(String api) {
        return (int) phone.forwarded.stream().filter(m -> api.equals(m.optString("api"))).count();
    }

    @Test
    public void boundScenesShowAndATapRunsOne() throws Exception {
        openScenes(true);
        assertTrue(shows("回家模式 | 离家模式 | 睡眠模式"));
        assertNotNull(((ImageView) host.find("ivSceImg", 2)).getDrawable());
        assertNull(host.find("tvNoScene", 0)); // 暂无场景, hidden
        assertTrue(shows("设备已连接")); // the gateway, status 01

        tapScene(1);
        assertTrue(toast("已执行"));
        assertTrue(host.await(() -> phone.last("svrCommonSceneCtrl") != null, 10000));
        assertEquals(2, phone.last("svrCommonSceneCtrl").getJSONObject("data").getLong("sceId"));

        // a change to a scene on the screen fetches the list again; one to another scene does not
        int before = asked("getDeviceScene");
        phone.send("updateScene", "{\"code\":1,\"data\":{\"sceId\":9}}");
        phone.send("updateScene", "{\"code\":1,\"data\":{\"sceId\":3}}");
        assertTrue(host.await(() -> asked("getDeviceScene") > before, 10000));
        host.run(1000);
        assertEquals(before + 1, asked("getDeviceScene"));
    }

    @Test
    public void errorAnswersAndAnOfflineGateway() throws Exception {
        openScenes(false);
        assertTrue(toast("没有绑定场景哦")); // the stand-in answers code 10 while unbound
        phone.send("getDeviceScene", "{\"code\":1,\"data\":{\"backMusicId\":\"" + devId + "\",\"backMusicBindSceList\":[{\"sceId\":6,\"sceName\":\"看书\"}]}}");
        assertTrue(shows("看书"));
        // a list for another device is not shown
        phone.send("getDeviceScene", "{\"code\":1,\"data\":{\"backMusicId\":\"other\",\"backMusicBindSceList\":[{\"sceId\":5,\"sceName\":\"别家\"}]}}");
        phone.send("getDeviceScene", "{\"code\":12}");
        assertTrue(toast(host.app.getString(R.string.code_12)));
        assertTrue(host.texts().contains("看书") && !host.texts().contains("别家"));
        phone.send("getDeviceScene", "{\"code\":20}");
        assertTrue(toast(host.app.getString(R.string.code_20)));
        phone.send("getDeviceScene", "{\"code\":3}");
        assertTrue(toast(host.app.getString(R.string.code_error)));
        // an empty list shows tvNoScene
        phone.send("getDeviceScene", "{\"code\":1,\"data\":{\"backMusicId\":\"" + devId + "\",\"backMusicBindSceList\":[]}}");
        assertTrue(host.await(() -> host.find("tvSceneName", 0) == null, 10000));
        assertTrue(shows("暂无场景"));

        // bound, but the gateway reports itself offline: a tap sends nothing
        phone.send("boundDevice", "{\"code\":1}");
        assertTrue(host.await(() -> SPUtils.getInstance(host.app).getParam("DevBound-" + devId, false), 10000));
        host.find("left", 0).performClick(); // 回到主页
        host.find("btnFloatScene", 0).performClick();
        assertTrue(shows("睡眠模式"));
        assertTrue(shows("设备已连接"));
        phone.send("svrGwStatus", "A4C138000001", "{\"code\":1,\"data\":\"00\"}"); // from the gateway
        assertTrue(shows("网关离线"));
        tapScene(0);
        assertTrue(toast("网关离线"));
        assertNull(phone.last("svrCommonSceneCtrl"));
    }

    @Test
    public void eachLoadingTimerGivesItsThreadBack() throws Exception {
        openScenes(true);
        host.run(8000); // the loading dialog's timer has run out
        long threads = ioThreads();
        host.find("left", 0).performClick(); // 回到主页
        host.find("btnFloatScene", 0).performClick();
        assertTrue(shows("睡眠模式"));
        host.run(8000);
        assertEquals(threads, ioThreads());
    }

    private static long ioThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("RxCachedThreadScheduler")).count();
    }
}
