package com.evtenor.mct;

import com.cyratra.huidansdk.ServiceManager;
import com.cyratra.huidansdk.constants.Constants;
import com.cyratra.huidansdk.openApi.ICommonService;
import com.cyratra.huidansdk.openApi.IOnLineMusicService;
import com.cyratra.huidansdk.openApi.IServiceManager;
import com.cyratra.music.standin.MusicAppService;
import com.cyratra.music.standin.SongLibrary;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * A short example of the SDK com.cyratra.huidansdk (stubs/sdk-example URL ID... runs it and passes
 * the arguments as -Dmct.example.args), on the launcher's host and stand-in apps: it sets the
 * music-player's launcher page and asks it to update (ICommonService), asks for the music charts and
 * plays the given song ids (IOnLineMusicService), and prints what its listener reports and what the music-player app then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    public static void main(String[] args) {
        for (Failure f : JUnitCore.runClasses(SdkExample.class).getFailures()) System.out.println(f.getTrace());
        System.exit(0);
    }

    @Test
    public void run() {
        List<String> args = Arrays.asList(System.getProperty("mct.example.args", "").trim().split("\\s+"));
        AppHost host = new AppHost();
        try {
            IServiceManager sdk = ServiceManager.getInstance(host.app);
            ICommonService common = (ICommonService) sdk.getService(Constants.COMMON_SERVICE);
            IOnLineMusicService online = (IOnLineMusicService) sdk.getService(Constants.ONLINE_MUSIC_SERVICE);
            online.addOnLineMusicDataListener((type, data) -> System.out.println("[listener] " + type + ": " + data));
            host.run(500); // the SDK binds the music-player app
            common.setLauncherPageUrl(args.get(0));
            common.update();
            online.getMusicListData(3);
            online.playMusic(args.subList(1, args.size()));
            host.run(1000);
            MusicAppService player = MusicAppService.running();
            SongLibrary.Track song = SongLibrary.findById(player.currentId());
            System.out.println("[music app] launcher page: " + player.launcherUrl() + "; update requests: " + player.updateRequests
                    + "; song: " + (song == null ? "none" : song.id + " " + song.name + " - " + song.artist));
        } finally {
            host.close();
        }
    }
}
