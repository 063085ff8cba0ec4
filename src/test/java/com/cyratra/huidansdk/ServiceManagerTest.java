/*
 * Each test drives one SDK entry point against the music or voice app services that AppHost
 * installs, and waits with host.await wherever binding or a reply needs the main looper pumped.
 * Results come back through listener callbacks gathered in a list, through the music app's service
 * object, or through the system AudioManager.
 */
package com.cyratra.huidansdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.cyratra.huidansdk.constants.Constants;
import com.cyratra.huidansdk.openApi.ICommonService;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;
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
        // A CopyOnWriteArrayList lets the await conditions iterate over the results even while the
        // listener adds to it.
        List<String> results = new CopyOnWriteArrayList<>();
        IOnLineMusicService online = (IOnLineMusicService) sdk.getService("online_music_service");
        // Each callback becomes its type and data joined by a space, the form every check below
        // matches.
        online.addOnLineMusicDataListener((type, data) -> results.add(type + " " + data));
        MusicAppService player = host.service(MusicAppService.class);
        // once the player is connected, the SDK hands its device id to the online-music manager
        assertTrue(host.await(() -> results.contains(Constants.ONLINE_MUSIC_ACTIVATION + " standin-music-0001"), 10000));

        ICommonService common = (ICommonService) sdk.getService("common_service");
        common.setLauncherPageUrl("http://127.0.0.1/home");
        common.update();
        assertEquals("http://127.0.0.1/home", player.launcherUrl());
        // updateRequests counts the update calls that reached the player, so the one call above
        // gives exactly 1.
        assertEquals(1, player.updateRequests);

        online.getMusicListData(1);
        // The list reply is any success entry whose data mentions LOCAL.
        assertTrue(host.await(() -> results.stream().anyMatch(r -> r.startsWith(Constants.ONLINE_MUSIC_GET_LIST_SUCCESS + " ") && r.contains("LOCAL")), 10000));
        online.playMusic(Arrays.asList("202"));
        // The ids list prints as [202], so the finish callback's data reads the same.
        assertTrue(host.await(() -> results.contains(Constants.ONLINE_MUSIC_GET_PLAY_LIST_FINISH + " [202]"), 10000));
        assertEquals(202, player.currentId());
    }

    @Test
    public void setVolumeTakesALevelOrAStep() {
        IMusicPlayerControlService music = (IMusicPlayerControlService) ServiceManager.getInstance(host.app).getService("music_service");
        AudioManager am = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // the first calls only bind to the player app
        assertTrue(host.await(() -> { music.setVolume(Constants.VOLUME_TYPE_VALUE, 5); return am.getStreamVolume(AudioManager.STREAM_MUSIC) == 5; }, 10000));
        // From level 5, ADD with 2 gives 7 and REDUCE with 3 gives 4, so both move relative to the
        // current stream volume, and once bound they take effect without pumping.
        music.setVolume(Constants.VOLUME_TYPE_ADD, 2);
        assertEquals(7, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        music.setVolume(Constants.VOLUME_TYPE_REDUCE, 3);
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void voiceControlGetBooleanGivesTheVoiceAppsValue() {
        VoiceControlImp voice = new VoiceControlImp(host.app);
        // The first set is retried inside await until the voice app's service is bound and the
        // value reads back true.
        assertTrue(host.await(() -> { voice.setDDSString("wakeup", "true"); return voice.getBoolean("wakeup"); }, 10000));
        voice.setDDSString("wakeup", "false");
        assertFalse(voice.getBoolean("wakeup"));
        voice.release();
    }
}
