/*
 * Stand-in for the music-player app (com.cyratra.music): its IRemoteMusicOptionServer service,
 * which the SDK binds by action "com.cyratra.music.api_RemoteMusicOptionServer". It plays no
 * audio; it keeps the player state (source, song lists from SongLibrary, index, play state,
 * position, play mode, EQ, mute, favourites) in memory, advances the position once a second
 * while playing, and reports every change to the app the way the player does: through the
 * app's RemoteMusicUpdateInfoService (status, info, time and list), and LOCAL/SD lists also as
 * the ACTION_TO_REMOTE_CONTROL_SERVER broadcast. The volume is the system media volume.
 */
package com.cyratra.music.standin;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.music.IRemoteMusicOptionServer;
import com.cyratra.music.PlayMusicInfo;
import com.cyratra.music.RemoteMusicUpdateInfo;
import com.cyratra.music.standin.SongLibrary.Track;
import com.cyratra.music.standin.SongLibrary.TrackList;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MusicAppService extends Service {

    private static final String TAG = "MusicApp";
    public static final String ACTION = "com.cyratra.music.api_RemoteMusicOptionServer";
    /** The app's service that receives the player's reports. */
    public static final ComponentName UPDATE_SERVICE = new ComponentName("com.evtenor.mct",
            "com.cyratra.huidansdk.service.RemoteMusicUpdateInfoService");
    private static final int LOCAL = 0, SD = 1, AUX = 3, BT = 5, FAVORITE = 6, XMLY = 7, CLOUD = 15;

    private static MusicAppService running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final Set<Integer> favourites = new LinkedHashSet<>();
    private final List<Track> xmly = new ArrayList<>();
    private final List<Track> custom = new ArrayList<>();
    private AudioManager audio;
    private RemoteMusicUpdateInfo updater;
    private boolean binding;

    private int source = LOCAL;
    private int index = 0;
    private boolean playing;
    private int position;
    private int playMode;
    private int eqMode;
    private int volumeBeforeMute = -1;
    private String launcherUrl;

    /** Times the app asked it to update itself. */
    public int updateRequests;

    /** The track now selected (library id), or -1 when none. */
    public int currentId() {
        Track t = current();
        return t == null ? -1 : t.id;
    }

    /** The launcher page the app set, or null. */
    public String launcherUrl() {
        return launcherUrl;
    }

    /** The running player, for the online-music stand-in that lives in the same app. */
    public static MusicAppService running() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        bindUpdater();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        running = null;
        super.onDestroy();
    }

    private void bindUpdater() {
        binding = true;
        bindService(new Intent().setComponent(UPDATE_SERVICE), connection, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binding = false;
            updater = service == null ? null : RemoteMusicUpdateInfo.Stub.asInterface(service);
            Log.d(TAG, "update service " + (updater != null ? "connected" : "not reachable"));
            if (updater != null) {
                reportList();
                reportInfo();
                reportStatus("connect");
                reportTime();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            updater = null;
        }
    };

    // ---------------------------------------------------------------- state

    private List<Track> list(int src) {
        if (src == FAVORITE) {
            List<Track> fav = new ArrayList<>();
            for (int id : favourites) {
                Track t = SongLibrary.findById(id);
                if (t != null) fav.add(t);
            }
            return fav;
        }
        if (src == XMLY) return xmly;
        if (src == CLOUD) return custom;
        for (TrackList l : SongLibrary.lists()) {
            if (l.source == src) return l.list;
        }
        return new ArrayList<>();
    }

    private String listName(int src) {
        for (TrackList l : SongLibrary.lists()) {
            if (l.source == src) return l.name;
        }
        return src == FAVORITE ? "FAVORITE" : src == XMLY ? "XMLY" : src == CLOUD ? "CLOUD" : "SOURCE_" + src;
    }

    private Track current() {
        List<Track> l = list(source);
        return index >= 0 && index < l.size() ? l.get(index) : null;
    }

    private void switchSource(int src) {
        if (src == source) return;
        source = src;
        index = 0;
        position = 0;
        Log.d(TAG, "source -> " + listName(src));
        reportList();
        reportInfo();
        reportTime();
    }

    /** Makes track i of the current list the playing one, from its start. */
    private void start(int i) {
        List<Track> l = list(source);
        if (i < 0 || i >= l.size()) {
            Log.d(TAG, "no track " + i + " in " + listName(source));
            return;
        }
        index = i;
        position = 0;
        Log.d(TAG, "track -> " + l.get(i).name);
        reportInfo();
        setPlaying(true, "play");
        reportTime();
    }

    private void setPlaying(boolean play, String reason) {
        if (play && current() == null) return;
        playing = play;
        handler.removeCallbacks(tick);
        if (playing) handler.postDelayed(tick, 1000);
        reportStatus(reason);
    }

    /** Next index after the current one; auto is true when a track ran to its end. */
    private int step(int dir, boolean auto) {
        int size = list(source).size();
        if (size == 0) return -1;
        if (playMode == 1 && size > 1) {
            int i;
            do { i = random.nextInt(size); } while (i == index);
            return i;
        }
        if (auto && playMode == 2) return index;
        int i = index + dir;
        if (auto && playMode == 0 && i >= size) return -1;
        return (i + size) % size;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Track t = current();
            if (!playing || t == null) return;
            position += 1000;
            if (position >= t.duration) {
                int i = step(1, true);
                if (i < 0) {
                    position = 0;
                    setPlaying(false, "end");
                    reportTime();
                } else {
                    start(i);
                }
                return;
            }
            reportTime();
            handler.postDelayed(this, 1000);
        }
    };

    private void playFrom(int src, int i) {
        switchSource(src);
        start(i);
    }

    private void playTrack(int src, Track t) {
        switchSource(src);
        start(list(src).indexOf(t));
    }

    private int volume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // ---------------------------------------------------------------- reports

    private void reportStatus(String reason) {
        if (updater == null) { if (!binding) bindUpdater(); return; }
        try {
            updater.onPlayStatusChanged(playing, reason);
        } catch (RemoteException e) {
            updater = null;
        }
    }

    private void reportInfo() {
        Track t = current();
        if (updater == null || t == null) return;
        PlayMusicInfo info = new PlayMusicInfo();
        info.setMusicName(t.name);
        info.setArtist(t.artist);
        info.setAlbumName(t.album);
        info.setMusicId(t.id);
        info.setPlayMode(playMode);
        info.setCurrentVolume(volume());
        try {
            updater.onPlayInfoChange(info);
        } catch (RemoteException e) {
            updater = null;
        }
    }

    /** Like a progress timer, it reports a position once playback has moved from the start. */
    private void reportTime() {
        Track t = current();
        if (updater == null || t == null || position == 0) return;
        try {
            updater.onPlayTimeUpdate(position, t.duration);
        } catch (RemoteException e) {
            updater = null;
        }
    }

    private String listJson(int src) {
        TrackList out = new TrackList(src, listName(src));
        out.list = list(src);
        return SongLibrary.toJson(out);
    }

    private void reportList() {
        String json = listJson(source);
        if (source == LOCAL || source == SD) {
            Intent i = new Intent("ACTION_TO_REMOTE_CONTROL_SERVER");
            i.putExtra("TYPE", 1);
            i.putExtra("SUB_MUSIC_LIST_OBJECT", json.getBytes(StandardCharsets.UTF_8));
            sendBroadcast(i);
        }
        if (updater == null) return;
        try {
            updater.onMusicListChange(json);
        } catch (RemoteException e) {
            updater = null;
        }
    }

    // ---------------------------------------------------------------- binder

    /** Plays the first of these library ids that exists, from whichever list holds it. */
    public boolean playIds(List<String> ids) {
        for (String id : ids) {
            try {
                if (playId(Integer.parseInt(id.trim()))) return true;
            } catch (NumberFormatException ignored) {
            }
        }
        return false;
    }

    private boolean playId(int id) {
        for (int src : new int[]{source, LOCAL, SD}) {
            for (Track t : list(src)) {
                if (t.id == id) {
                    playTrack(src, t);
                    return true;
                }
            }
        }
        Log.d(TAG, "no song with id " + id);
        return false;
    }

    private Track adHoc(String name, String url, String artist, String album) {
        Track t = new Track();
        t.id = -(custom.size() + xmly.size() + 1);
        t.name = name;
        t._data = url;
        t.fileName = url == null ? name : url.substring(url.lastIndexOf('/') + 1);
        t.floder = url == null || url.lastIndexOf('/') < 0 ? "" : url.substring(0, url.lastIndexOf('/'));
        t.artist = artist;
        t.album = album;
        t.duration = 180000;
        return t;
    }

    private final IRemoteMusicOptionServer.Stub binder = new IRemoteMusicOptionServer.Stub() {
        @Override public void play() { setPlaying(true, "play"); }

        @Override public void pause() { setPlaying(false, "pause"); }

        @Override public void playAndPause() { setPlaying(!playing, playing ? "pause" : "play"); }

        @Override public void next() { start(step(1, false)); }

        @Override public void previous() { start(step(-1, false)); }

        @Override public void playByIndex(int i) { start(i); }

        @Override public void playByPath(String path) {
            for (int src : new int[]{source, LOCAL, SD}) {
                for (Track t : list(src)) {
                    if (t._data != null && t._data.equals(path)) { playTrack(src, t); return; }
                }
            }
            Log.d(TAG, "no song at " + path);
        }

        @Override public void playByMusicId(int id) { playId(id); }

        @Override public void doSwitchSource(int src) {
            if (src == AUX || src == BT) setPlaying(false, "source");
            switchSource(src);
        }

        @Override public void reset() {
            playMode = 0;
            eqMode = 0;
            setPlaying(false, "reset");
            switchSource(LOCAL);
            index = 0;
            position = 0;
            reportInfo();
            reportTime();
        }

        @Override public void setFavourite() {
            Track t = current();
            if (t != null && favourites.add(t.id) && source == FAVORITE) reportList();
        }

        @Override public void cancelFavourite() {
            Track t = current();
            if (t != null && favourites.remove(t.id) && source == FAVORITE) reportList();
        }

        // The EQ mode is clamped to 0..4 and stored so that getEQMode returns it; nothing else
        // reads it, and it is not reported to the app.
        @Override public void setEQMode(int mode) {
            eqMode = Math.max(0, Math.min(4, mode));
            Log.d(TAG, "EQ mode " + eqMode);
        }

        @Override public void setPlayMode(int mode) {
            playMode = Math.max(0, Math.min(3, mode));
            reportInfo();
        }

        @Override public void setVolume(int v) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(getMaxVolume(), v)), 0);
            volumeBeforeMute = -1;
            reportInfo();
        }

        @Override public void seek(int pos) {
            Track t = current();
            if (t == null) return;
            position = (int) Math.max(0, Math.min(t.duration - 1, pos));
            reportTime();
        }

        @Override public void openMute() {
            if (volumeBeforeMute >= 0) return;
            volumeBeforeMute = volume();
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            reportInfo();
        }

        @Override public void cancelMute() {
            if (volumeBeforeMute < 0) return;
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforeMute, 0);
            volumeBeforeMute = -1;
            reportInfo();
        }

        // download fetches nothing; it only logs the current track's stored path, or that no track
        // is selected.
        @Override public void download() {
            Track t = current();
            Log.d(TAG, t == null ? "download: nothing playing" : "download: " + t.name + " is already on this device at " + t._data);
        }

        @Override public void shutDown() {
            setPlaying(false, "shutDown");
            Log.d(TAG, "shut down");
        }

        // picPath is ignored; the track is named after the text after the last '/' of path, added
        // to the CLOUD list and played from there.
        @Override public void playCustomMusic(String path, String picPath) {
            if (path == null) return;
            Track t = adHoc(path.substring(path.lastIndexOf('/') + 1), path, "", "");
            custom.add(t);
            if (source == CLOUD) reportList();
            playTrack(CLOUD, t);
        }

        @Override public void playRandomMusic() {
            int size = list(LOCAL).size();
            if (size > 0) playFrom(LOCAL, random.nextInt(size));
        }

        @Override public void playFavouriteMusic() { playFrom(FAVORITE, 0); }

        @Override public void playLocalMusic() { playFrom(LOCAL, 0); }

        // Only name (stored as the album), tName and url are used; aId, tId and dUrl are ignored,
        // and artist is left empty.
        @Override public void playXMLYMusic(String name, String aId, String tName, String tId, String url, String dUrl) {
            Track t = adHoc(tName, url, "", name);
            xmly.add(t);
            if (source == XMLY) reportList();
            playTrack(XMLY, t);
        }

        @Override public void playRandomXMLY() {
            if (xmly.isEmpty()) Log.d(TAG, "no XMLY track played yet");
            else playFrom(XMLY, random.nextInt(xmly.size()));
        }

        // backHome and openSettings only log; no page is shown.
        @Override public void backHome() { Log.d(TAG, "show home page"); }

        @Override public void openBluetooth() { doSwitchSource(BT); }

        @Override public void closeBluetooth() { if (source == BT) switchSource(LOCAL); }

        @Override public void openSettings() { Log.d(TAG, "show settings page"); }

        @Override public void openAUX() { doSwitchSource(AUX); }

        @Override public void closeAUX() { if (source == AUX) switchSource(LOCAL); }

        @Override public boolean getPlayState() { return playing; }

        @Override public int getMusicSource() { return source; }

        @Override public int getEQMode() { return eqMode; }

        @Override public int getPlayMode() { return playMode; }

        @Override public int getVolume() { return volume(); }

        @Override public int getMaxVolume() { return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC); }

        @Override public String getMusicList(int src) { return listJson(src); }

        @Override public void setLauncherUrl(String url) {
            launcherUrl = url;
            Log.d(TAG, "launcher page " + launcherUrl);
        }

        // update installs nothing; it only counts the request in updateRequests and logs.
        @Override public void update() {
            updateRequests++;
            Log.d(TAG, "update: this player is the latest version");
        }

        // Returns a fixed default id unless the system property standin.imei is set.
        @Override public String getDeviceImi() { return System.getProperty("standin.imei", "standin-music-0001"); }
    };
}
