/*
 * Holds one member's row for display through plain getters and setters with no checks, so every
 * value is kept exactly as it was set.
 */
package com.galdaro.sns.module.cust.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员列表的会员信息
 */
public class MemberInfoBean implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable after the class changes; altering it
     * makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 5120379745031546812L;

    private int id;
    private String avatar;
    private String realName;
    private String remark;
    private String phone;
    private String username;
    /**
     * The group id is held as a String, unlike the int id of this class, so it is stored and
     * returned as text.
     */
    private String groupId;
    /**
     * Points are a BigDecimal, so fractional values keep their exact decimal digits; the field is
     * null until set.
     */
    private BigDecimal integral;
    /**
     * Both flags are plain ints rather than booleans, so any int is accepted; unset, they read 0.
     */
    private int isCheck;
    private int isComplete;
    private String clerkPermission;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public BigDecimal getIntegral() {
        return integral;
    }

    public void setIntegral(BigDecimal integral) {
        this.integral = integral;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public String getClerkPermission() {
        return clerkPermission;
    }

    public void setClerkPermission(String clerkPermission) {
        this.clerkPermission = clerkPermission;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
