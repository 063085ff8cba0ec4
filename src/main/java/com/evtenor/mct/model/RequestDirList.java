/*
 * Data of an svrGetDirList answer: the asking user and the folders that hold songs.
 */
package com.evtenor.mct.model;

import java.util.Set;

public class RequestDirList {

    private String userId;
    private Set<String> dirList;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDirList(Set<String> dirList) {
        this.dirList = dirList;
    }
}
