/*
 * Holds the full form of an event: the same core fields as EventBean, plus host, intro, store
 * name, refuse reason, images, user groups and joined users. The list fields stay null until set.
 * The getters return the stored list objects themselves, so a change made through a returned list
 * changes this bean.
 */
package com.galdaro.sns.module.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情
 */
public class EventDetailBean implements Serializable {
    /**
     * Fixed so that serialized details stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = -6852483096467238273L;

    private String address;
    private String endTime;
    private String hostess;
    private int id;
    private String intro;
    private String logo;
    private String startTime;
    private int status;
    private String storeName;
    private String title;
    /**
     * refuseReason is held only as text, with no link to status made in this class.
     */
    private String refuseReason;
    /**
     * The bean is Serializable, but that holds only when the concrete lists assigned here and
     * their elements are Serializable too.
     */
    private List<UserGroupListBean> userGroupList;
    /**
     * Each joined user is a UserListBean, which is Serializable.
     */
    private List<UserListBean> userList;
    /**
     * Image entries are plain Strings, in contrast to the single images String in EventAddBean.
     */
    private List<String> imageList;
    private int isCheck;
    private int isJoin;

    public String getAddress() {
        return address;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHostess() {
        return hostess;
    }

    public int getId() {
        return id;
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

    public int getStatus() {
        return status;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This returns the stored reference, which is null if the list was never set.
     */
    public List<UserGroupListBean> getUserGroupList() {
        return userGroupList;
    }

    public List<UserListBean> getUserList() {
        return userList;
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

    public void setId(int id) {
        this.id = id;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserGroupList(List<UserGroupListBean> userGroupList) {
        this.userGroupList = userGroupList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }
}
