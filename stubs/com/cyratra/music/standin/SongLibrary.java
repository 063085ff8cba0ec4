/*
 * Stand-in for the music-player app's media library. It loads the song lists once from a JSON
 * file, an array of {source, name, list} whose list items are the Song fields the app reads (id,
 * name, fileName, _data, floder) plus artist, album and duration (ms). The path comes from the
 * system property "standin.songs", default stubs/music/songs.json. Source codes follow
 * RemoteMusicOptionManger's FLG_ constants (0 LOCAL, 1 SD).
 */
package com.cyratra.music.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class SongLibrary {

    public static final String PATH_PROPERTY = "standin.songs";

    public static class Track {
        public int id;
        public String name;
        public String fileName;
        public String _data;
        public String floder;
        public String artist;
        public String album;
        public long duration;
    }

    /** One list in MusicListBean form: name and songs, with the source code it belongs to. */
    public static class TrackList {
        public int source;
        public String name;
        public List<Track> list = new ArrayList<>();

        TrackList() {
        }

        TrackList(int source, String name) {
            this.source = source;
            this.name = name;
        }
    }

    private static List<TrackList> lists;

    private SongLibrary() {
    }

    public static synchronized List<TrackList> lists() {
        if (lists == null) {
            String path = System.getProperty(PATH_PROPERTY, "stubs/music/songs.json");
            try {
                String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
                lists = new Gson().fromJson(json, new TypeToken<List<TrackList>>() {}.getType());
            } catch (IOException e) {
                System.out.println("[music app] cannot read " + path + ": " + e);
            }
            if (lists == null) {
                lists = new ArrayList<>();
            }
        }
        return lists;
    }

    public static Track findById(int id) {
        for (TrackList l : lists()) {
            for (Track t : l.list) {
                if (t.id == id) {
                    return t;
                }
            }
        }
        return null;
    }

    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }
}
