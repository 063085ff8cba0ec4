/*
 * Stand-in for the music-player app's online music data manager
 * (com.cyratra.music.onLine.OnLineMusicManager). There is no music cloud here: the "charts" are
 * the stand-in player's song lists (SongLibrary, chart id = source code), albums are the songs'
 * album names, and play requests go to the running stand-in player (MusicAppService). Every
 * answer is posted to the main thread and delivered to the one OnMusicDataListener as a
 * Constants.ONLINE_* code with JSON data.
 */
package com.cyratra.music.onLine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyratra.huidansdk.constants.Constants;
import com.cyratra.music.standin.MusicAppService;
import com.cyratra.music.standin.SongLibrary;
import com.cyratra.music.standin.SongLibrary.Track;
import com.cyratra.music.standin.SongLibrary.TrackList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * init loads nothing: it only sends the device id again, which stays empty until attach has been
 * called.
 */
public class OnLineMusicManager implements IOnLineMusicManager, IOnLineMusic {

    private static OnLineMusicManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnMusicDataListener listener;
    private String deviceId = "";

    private OnLineMusicManager() {
    }

    public static synchronized IOnLineMusicManager getInstance(Context context) {
        if (instance == null) {
            instance = new OnLineMusicManager();
        }
        return instance;
    }

    private void answer(String type, Object data) {
        String json = data instanceof String ? (String) data : SongLibrary.toJson(data);
        handler.post(() -> {
            if (listener != null) listener.onMusicDataResult(type, json);
        });
    }

    private static <T> List<T> first(List<T> list, int n) {
        return new ArrayList<>(list.subList(0, Math.max(0, Math.min(n, list.size()))));
    }

    private static List<Track> album(String albumId) {
        List<Track> out = new ArrayList<>();
        for (TrackList l : SongLibrary.lists()) {
            for (Track t : l.list) {
                if (albumId != null && albumId.equals(t.album)) out.add(t);
            }
        }
        return out;
    }

    private static List<String> ids(List<Track> tracks) {
        List<String> out = new ArrayList<>();
        for (Track t : tracks) out.add(String.valueOf(t.id));
        return out;
    }

    @Override
    public void attach(String deviceId) {
        this.deviceId = deviceId == null ? "" : deviceId;
        answer(Constants.ONLINE_MUSIC_ACTIVATION, this.deviceId);
    }

    @Override
    public void setOnMusicDataListener(OnMusicDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        answer(Constants.ONLINE_MUSIC_ACTIVATION, deviceId);
    }

    @Override
    public void getOnLineMusicData(int count) {
        List<Map<String, Object>> charts = new ArrayList<>();
        for (TrackList l : first(SongLibrary.lists(), count)) {
            Map<String, Object> chart = new LinkedHashMap<>();
            chart.put("id", l.source);
            chart.put("name", l.name);
            chart.put("count", l.list.size());
            charts.add(chart);
        }
        answer(Constants.ONLINE_MUSIC_GET_LIST_SUCCESS, charts);
    }

    @Override
    public void getOnLineMusicInfoById(int num, String songId) {
        for (TrackList l : SongLibrary.lists()) {
            if (String.valueOf(l.source).equals(songId)) {
                answer(Constants.ONLINE_MUSIC_GET_MUSIC_INFO_SUCCESS, first(l.list, num));
                return;
            }
        }
        answer(Constants.ONLINE_MUSIC_GET_MUSIC_FAILURE, "no chart " + songId);
    }

    @Override
    public void getNewAlbumInfo(int num, String albumId) {
        List<Track> tracks = album(albumId);
        answer(tracks.isEmpty() ? Constants.ONLINE_NEW_ALBUM_GET_INFO_FAILURE
                : Constants.ONLINE_NEW_ALBUM_GET_INFO_SUCCESS, first(tracks, num));
    }

    @Override
    public void getAlbumMusicByAlbumId(String albumId, int count) {
        List<Track> tracks = album(albumId);
        answer(tracks.isEmpty() ? Constants.ONLINE_NEW_ALBUM_GET_DATA_FAILURE
                : Constants.ONLINE_NEW_ALBUM_GET_DATA_SUCCESS, first(tracks, count));
    }

    /**
     * Ids that do not parse as integers or are not in SongLibrary are dropped without notice, and
     * the answer is the success code even when no track is left.
     */
    @Override
    public void getPlayMusicList(int num, List<String> ids) {
        List<Track> tracks = new ArrayList<>();
        for (String id : ids) {
            try {
                Track t = SongLibrary.findById(Integer.parseInt(id.trim()));
                if (t != null) tracks.add(t);
            } catch (NumberFormatException ignored) {
            }
        }
        answer(Constants.ONLINE_MUSIC_GET_PLAY_LIST_SUCCESS, first(tracks, num));
    }

    @Override
    public void playMusicList(int id, String name) {
        for (TrackList l : SongLibrary.lists()) {
            if (l.source == id) {
                playMusic(ids(l.list));
                return;
            }
        }
        answer(Constants.ONLINE_MUSIC_GET_PLAY_LIST_FAILURE, "no chart " + id + " (" + name + ")");
    }

    @Override
    public void playMusic(List<String> ids) {
        // The player runs on the main thread, so the request is handed over there.
        handler.post(() -> {
            MusicAppService player = MusicAppService.running();
            boolean played = player != null && ids != null && player.playIds(ids);
            answer(played ? Constants.ONLINE_MUSIC_GET_PLAY_LIST_FINISH
                    : Constants.ONLINE_MUSIC_GET_PLAY_LIST_FAILURE, String.valueOf(ids));
        });
    }
}
