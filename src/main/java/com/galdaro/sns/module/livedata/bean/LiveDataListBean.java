/*
 * Holds one live session's ids, title and time span through plain accessors; the primitive fields
 * read 0 until set.
 */
package com.galdaro.sns.module.livedata.bean;

import java.io.Serializable;

/**
 * 直播场次 (one row of /api/live/list); passed to LiveDataDetailActivity as the "LiveDataListBean" extra.
 * Times are epoch millis.
 */
public class LiveDataListBean implements Serializable {
    private int id;
    private int storeId;
    private String title;
    /**
     * The times are longs because millisecond timestamps pass the int limit of 2,147,483,647 about
     * 25 days after the epoch, so an int would overflow.
     */
    private long startTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
