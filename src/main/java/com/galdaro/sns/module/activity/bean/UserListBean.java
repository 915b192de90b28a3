/*
 * Holds one joined user in EventDetailBean.userList. It has the same fields as EventMemberBean but
 * is its own type, and it is Serializable so the detail bean that holds it can be serialized.
 */
package com.galdaro.sns.module.activity.bean;

import java.io.Serializable;

/**
 * 活动用户
 */
public class UserListBean implements Serializable {
    /**
     * Fixed so that serialized users stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = -2747359069204228920L;

    private String avatar;
    /**
     * isGive is a String here as well, matching EventMemberBean.
     */
    private String isGive;
    private String phone;
    private String realName;
    /**
     * uid is an int, so it is 0 when it was never set.
     */
    private int uid;

    public String getAvatar() {
        return avatar;
    }

    public String getIsGive() {
        return isGive;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        return realName;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIsGive(String isGive) {
        this.isGive = isGive;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
