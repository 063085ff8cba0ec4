/*
 * One song of a play list page sent to the phone app: its id and title.
 */
package com.evtenor.mct.model;

public class MusicRsp {

    private long musicId;
    private String title;

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
