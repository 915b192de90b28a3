/*
 * Plain serializable holder for one entry in the sign-in list, used as an element of
 * UserSignMonthBean's signList. Its accessors only read and write the fields, with unset Strings
 * left null and unset ints left 0.
 */
package com.galdaro.sns.module.cust.bean;

import java.io.Serializable;

/**
 * 签到页的签到列表
 */
public class SignListBean implements Serializable{

    /**
     * The fixed serialVersionUID keeps serialized copies compatible across compatible changes.
     */
    private static final long serialVersionUID = 2839588123134298932L;

    private String confirmTime;
    private String createTime;
    private int id;
    /**
     * Kept as an int flag exactly as it arrives; no values are checked or mapped in this class.
     */
    private int isSuccess;
    private String sucTime;

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getSucTime() {
        return sucTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setSucTime(String sucTime) {
        this.sucTime = sucTime;
    }
}
