package com.cyratra.huidansdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyratra.huidansdk.constants.Constants;
import com.cyratra.huidansdk.openApi.ICommonService;
import com.cyratra.huidansdk.openApi.IOnLineMusicService;
import com.cyratra.huidansdk.openApi.IServiceManager;
import com.cyratra.music.standin.MusicAppService;
import com.evtenor.mct.AppTest;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's calls that the panel's own screens do not make, through the SDK's services to the stand-in apps. */
public class ServiceManagerTest extends AppTest {

    @Test
    public void commonAndOnlineMusicServicesReachThePlayerApp() throws Exception {
        IServiceManager sdk = ServiceManager.getInstance(host.app);
        List<String> results = new CopyOnWriteArrayList<>();
        IOnLineMusicService online = (IOnLineMusicService) sdk.getService("online_music_service");
        online.addOnLineMusicDataListener((type, data) -> results.add(type + " " + data));
        MusicAppService player = host.service(MusicAppService.class);
        // once the player is connected, the SDK hands its device id to the online-music manager
        assertTrue(host.await(() -> results.contains(Constants.ONLINE_MUSIC_ACTIVATION + " standin-music-0001"), 10000));

        ICommonService common = (ICommonService) sdk.getService("common_service");
        common.setLauncherPageUrl("http://127.0.0.1/home");
        common.update();
        assertEquals("http://127.0.0.1/home", player.launcherUrl());
        assertEquals(1, player.updateRequests);

        online.getMusicListData(1);
        assertTrue(host.await(() -> results.stream().anyMatch(r -> r.startsWith(Constants.ONLINE_MUSIC_GET_LIST_SUCCESS + " ") && r.contains("LOCAL")), 10000));
        online.playMusic(Arrays.asList("202"));
        assertTrue(host.await(() -> results.contains(Constants.ONLINE_MUSIC_GET_PLAY_LIST_FINISH + " [202]"), 10000));
        assertEquals(202, player.currentId());
    }
}
