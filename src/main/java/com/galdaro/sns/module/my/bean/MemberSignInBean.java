/*
 * Serializable record of one member sign-in: confirmTime, createTime and sucTime as strings, plus
 * an int id and an int isSuccess, each with a getter and setter.
 */
package com.galdaro.sns.module.my.bean;

import java.io.Serializable;

/**
 * <p>ClassName: 签到记录</p>
 * <p>Description: (用户签到记录)</p>
 */
public class MemberSignInBean implements Serializable {

    private static final long serialVersionUID = -6650128006714831385L;

    /**
     * Times are plain strings, so this class does no parsing or time-zone handling; any comparison
     * or formatting is up to the caller.
     */
    private String confirmTime;

    private String createTime;

    private int id;

    /**
     * Kept as an int, not a boolean.
     */
    private int isSuccess;

    private String sucTime;

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getSucTime() {
        return sucTime;
    }

    public void setSucTime(String sucTime) {
        this.sucTime = sucTime;
    }
}
