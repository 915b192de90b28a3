/*
 * Holds the input for creating an event. Every field is a String, including the start and end
 * times, so this class checks no time format and no order. The bean is Serializable, so it can be
 * put into an Intent or Bundle.
 */
package com.galdaro.sns.module.activity.bean;

import java.io.Serializable;

/**
 * 添加活动
 */
public class EventAddBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible edits;
     * changing it breaks reading of copies already stored.
     */
    private static final long serialVersionUID = 2422760712813408705L;

    private String address;
    private String endTime;
    private String hostess;
    /**
     * Unlike the imageList in EventDetailBean, the images here are one String, and no splitting
     * happens in this class.
     */
    private String images;
    private String intro;
    private String logo;
    private String startTime;
    private String title;
    /**
     * The user group IDs are likewise a single String, not a list like EventDetailBean's
     * userGroupList.
     */
    private String userGroupIds;

    public String getAddress() {
        return address;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHostess() {
        return hostess;
    }

    public String getImages() {
        return images;
    }

    public String getIntro() {
        return intro;
    }

    public String getLogo() {
        return logo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUserGroupIds() {
        return userGroupIds;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHostess(String hostess) {
        this.hostess = hostess;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserGroupIds(String userGroupIds) {
        this.userGroupIds = userGroupIds;
    }
}
