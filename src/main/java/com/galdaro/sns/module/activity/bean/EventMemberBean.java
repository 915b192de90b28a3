/*
 * Holds one member who joined an event: avatar, phone, real name, uid, and isGive kept as a
 * String. It has the same five fields as UserListBean, but the two are separate types and can't be
 * swapped for each other.
 */
package com.galdaro.sns.module.activity.bean;

import java.io.Serializable;

/**
 * 参加活动的成员
 */
public class EventMemberBean implements Serializable {
    /**
     * Fixed so that serialized members stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 7780879976538323960L;

    private String avatar;
    /**
     * isGive is kept as text, not a boolean or int, so callers must compare strings.
     */
    private String isGive;
    private String phone;
    private String realName;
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
