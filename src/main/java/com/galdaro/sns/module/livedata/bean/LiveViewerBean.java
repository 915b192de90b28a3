/*
 * Serializable record for one row of a live viewer list. It is the element type that both the
 * detail and search screens page through after JsonUtil parses the viewer_list reply into a
 * LiveDataDetailBean. Every member is a plain field with a getter and setter, and nothing is
 * validated or computed. Values are exactly what the parser or a caller set; unset numbers stay 0
 * and unset objects stay null.
 */
package com.galdaro.sns.module.livedata.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 观众列表
 *
 * package: com.galdaro.sns.module.livedata.bean
 **/
public class LiveViewerBean implements Serializable {

    /**
     * The time fields are longs with no unit fixed in this class, so a caller that formats them
     * must know what the server sends.
     */
    private long createTime;

    private long date;

    private int duration;

    private long endTime;

    private int id;

    /**
     * BigDecimal keeps the amount's exact decimal value, and it stays null until set.
     */
    private BigDecimal integral;

    /**
     * An int code with no values defined in this class, and nothing here checks its range.
     */
    private int integralStatus;

    private long lastTime;

    private int liveId;

    private String liveTitle;

    private String mobile;

    private String nickName;

    private long startTime;

    private int storeId;

    /**
     * Typed as Object, so it holds whatever the parser produced, possibly null. A caller must
     * check its type before casting, or display it through toString.
     */
    private Object storeName;

    private int storerId;

    private int userId;

    private String wzId;

    public long getCreateTime() {
        return createTime;
    }

    public long getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public BigDecimal getIntegral() {
        return integral;
    }

    public int getIntegralStatus() {
        return integralStatus;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStoreId() {
        return storeId;
    }

    public Object getStoreName() {
        return storeName;
    }

    public int getStorerId() {
        return storerId;
    }

    public int getUserId() {
        return userId;
    }

    public String getWzId() {
        return wzId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntegral(BigDecimal integral) {
        this.integral = integral;
    }

    public void setIntegralStatus(int integralStatus) {
        this.integralStatus = integralStatus;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(Object storeName) {
        this.storeName = storeName;
    }

    public void setStorerId(int storerId) {
        this.storerId = storerId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWzId(String wzId) {
        this.wzId = wzId;
    }
}
