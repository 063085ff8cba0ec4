/*
 * One song of the music player's list, as Gson reads it: media id, title, file name, full path
 * (_data) and the folder it lies in.
 */
package com.evtenor.mct.model.right;

public class Song {

    private long id;
    private String name;
    private String fileName;
    private String _data;
    private String floder;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public String get_data() {
        return _data;
    }

    public String getFloder() {
        return floder;
    }
}
