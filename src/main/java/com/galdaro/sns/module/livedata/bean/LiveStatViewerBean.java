/*
 * Serializable holder for one viewer's summary row: two strings, two int counters, a BigDecimal
 * total, an int id and one more string. Each value sits behind a plain getter and setter, with no
 * checks and no derived values.
 */
package com.galdaro.sns.module.livedata.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 观众列表用户信息
 *
 * package: com.galdaro.sns.module.livedata.bean
 **/
public class LiveStatViewerBean implements Serializable {

    private String mobile;

    private String nickName;

    private int times;

    private int totalDuration;

    /**
     * BigDecimal keeps the total exact, with no rounding. Unlike the int fields, which start at 0,
     * it stays null until it is set.
     */
    private BigDecimal totalIntegral;

    private int userId;

    private String wzId;

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public int getTimes() {
        return times;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public BigDecimal getTotalIntegral() {
        return totalIntegral;
    }

    public int getUserId() {
        return userId;
    }

    public String getWzId() {
        return wzId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTotalIntegral(BigDecimal totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWzId(String wzId) {
        this.wzId = wzId;
    }
}
