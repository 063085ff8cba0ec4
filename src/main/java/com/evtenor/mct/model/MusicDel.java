/*
 * Data of a musicHostDel message: the id of the music host that was removed.
 */
package com.evtenor.mct.model;

public class MusicDel {

    private String devId;

    public String getDevId() {
        return devId;
    }
}
