/*
 * Holds the short form of an event as used in a list: id, title, logo, address, times and three
 * int states. The int fields stay 0 and the String fields stay null until they are set.
 */
package com.galdaro.sns.module.activity.bean;

import java.io.Serializable;

/**
 * 活动
 */
public class EventBean implements Serializable {
    /**
     * Fixed so that serialized events stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = -105833120632416566L;

    private int id;
    private String address;
    private String endTime;
    private String logo;
    private String startTime;
    /**
     * status, isCheck and isJoin are plain ints; this class gives their values no meaning and
     * applies no range.
     */
    private int status;
    private String title;
    private int isCheck;
    private int isJoin;

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLogo() {
        return logo;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getIsCheck() {
        return isCheck;
    }

    /**
     * isCheck and isJoin have setters, so a caller can update the check or join state of a loaded
     * row without reloading it.
     */
    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }
}
