/*
 * Plain serializable holder for one calendar entry on the sign-in page, with getters and setters
 * that only read and write their fields. The int fields default to 0 and the String fields to null
 * when a value is not set.
 */
package com.galdaro.sns.module.cust.bean;

import java.io.Serializable;

/**
 * 签到页日历的数据
 */
public class SignInCalendarBean implements Serializable{

    /**
     * The fixed serialVersionUID keeps serialized copies compatible across compatible changes to
     * the class.
     */
    private static final long serialVersionUID = -6485471417366279209L;

    private int id;
    private String noteTime;
    private String remark;
    private int storeId;
    private int type;
    private int uid;

    public int getId() {
        return id;
    }

    public String getNoteTime() {
        return noteTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNoteTime(String noteTime) {
        this.noteTime = noteTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
