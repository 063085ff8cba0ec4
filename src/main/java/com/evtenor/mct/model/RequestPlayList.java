/*
 * Holds one page of a play list response: the item list, the paging counters pageNum, pageCount,
 * pageListSize and total, a musicListVer number and a userId. All counters are ints that stay 0
 * when not set.
 */
package com.evtenor.mct.model;

import java.util.List;

public class RequestPlayList {

    private int musicListVer;
    private List<MusicRsp> onPlayList;
    private int pageNum;
    private int pageCount;
    private int pageListSize;
    private int total;
    /**
     * This is a long rather than an int, so ids above Integer.MAX_VALUE still fit.
     */
    private long userId;

    public List<MusicRsp> getOnPlayList() {
        return onPlayList;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list are seen through
     * getOnPlayList.
     */
    public void setOnPlayList(List<MusicRsp> list) {
        this.onPlayList = list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageListSize() {
        return pageListSize;
    }

    public void setPageListSize(int pageListSize) {
        this.pageListSize = pageListSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getMusicListVer() {
        return musicListVer;
    }

    public void setMusicListVer(int musicListVer) {
        this.musicListVer = musicListVer;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
