/*
 * Holds one member keyed by uid rather than id, with a point balance and an expiry time, through
 * plain getters and setters with no checks.
 */
package com.galdaro.sns.module.cust.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 积分即将过期的会员
 */
public class MemberPointsExpBean implements Serializable {

    private static final long serialVersionUID = -2405981767342114620L;

    private int uid;
    private String avatar;
    private String realName;
    /**
     * 会员的手机号
     */
    private String username;
    /**
     * A BigDecimal keeps the exact decimal value of the points; it stays null until set.
     */
    private BigDecimal integral;
    /**
     * The expiry time is a String and is never parsed here, so its format is whatever the setter
     * received.
     */
    private String expTime;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public BigDecimal getIntegral() {
        return integral;
    }

    public void setIntegral(BigDecimal integral) {
        this.integral = integral;
    }

    public String getExpTime() {
        return expTime;
    }

    public void setExpTime(String expTime) {
        this.expTime = expTime;
    }
}
