/*
 * Serializable data holder for one operation record: the owner (uid, storeId, bid, userRealName),
 * an amount and an int pm code, a reason and a refuse reason, an int status, and creation and
 * update times. Every field has a getter and setter that store or return the value as given, with
 * no validation.
 */
package com.galdaro.sns.module.point.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class OperateRecordBean implements Serializable {

    /**
     * A fixed serial version lets Java serialization read instances across compatible field
     * changes; changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 2676523941639394366L;

    private int bid;
    /**
     * Times are plain strings, so this class does no parsing, ordering or time-zone handling.
     */
    private String createTime;
    private int id;
    /**
     * Unlike the int ids, num is a BigDecimal, so fractional amounts stay exact; it is null until
     * set.
     */
    private BigDecimal num;
    private int pm;
    private String reason;
    private String refuseReason;
    private int status;
    private int storeId;
    private int uid;
    private String updateTime;
    private String userRealName;

    public int getBid() {
        return bid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public BigDecimal getNum() {
        return num;
    }

    public int getPm() {
        return pm;
    }

    public String getReason() {
        return reason;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public int getStatus() {
        return status;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNum(BigDecimal num) {
        this.num = num;
    }

    public void setPm(int pm) {
        this.pm = pm;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

}
