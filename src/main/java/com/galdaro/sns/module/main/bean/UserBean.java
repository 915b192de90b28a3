/*
 * Holds a user record that the launch and login screens fill from JSON replies and hand to
 * MyApplication.setUserInfo. It only carries values: every field has a plain getter and setter
 * with no checks or conversions. It implements Serializable so instances can be written with
 * standard Java serialization.
 */
package com.galdaro.sns.module.main.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class UserBean implements Serializable {
    /**
     * Fixed so Java serialization does not compute an id from the class shape, which would change
     * with any edit to the class and stop earlier serialized instances from loading.
     */
    private static final long serialVersionUID = -6796406902087271812L;

    private String address;
    private String areas;
    private int signNum;
    private String username;
    private String realName;
    /**
     * Passed to JPushUtils.setAlias by both the launch and login screens each time a user is
     * loaded.
     */
    private int id;
    private int type;
    private String createTime;
    private String updateTime;
    private String avatar;
    private String phone;
    private String birthday;
    private int sex;
    private String lastSign;
    private int inviteId;
    private int provinceId;
    private int cityId;
    private int districtId;
    /**
     * Kept as BigDecimal rather than a floating type, so decimal values are held exactly.
     */
    private BigDecimal integral;
    /**
     * The int fields carry no range or enum check here; any int a setter receives is kept as is.
     */
    private int isCheck;
    /**
     * LaunchActivity requests store details only when this is non-zero; an int field that is never
     * set stays 0, so a user with no value here gets no store request.
     */
    private int storeId;
    private int liveSwitch;
    private int isOld;
    private int isClerk;
    private String clerkPermission;
    private int isComplete;

    /**
     * Getters return the stored reference without copying; String and BigDecimal are immutable, so
     * callers cannot change this object through them.
     */
    public String getAddress() {
        return address;
    }

    public String getAreas() {
        return areas;
    }

    public int getSignNum() {
        return signNum;
    }

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public String getLastSign() {
        return lastSign;
    }

    public int getInviteId() {
        return inviteId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public BigDecimal getIntegral() {
        return integral;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getLiveSwitch() {
        return liveSwitch;
    }

    public int getIsOld() {
        return isOld;
    }

    public int getIsClerk() {
        return isClerk;
    }

    public String getClerkPermission() {
        return clerkPermission;
    }

    public int getIsComplete() {
        return isComplete;
    }

    /**
     * Setters assign without validation; null is accepted for every String and BigDecimal field.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setLastSign(String lastSign) {
        this.lastSign = lastSign;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setIntegral(BigDecimal integral) {
        this.integral = integral;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setLiveSwitch(int liveSwitch) {
        this.liveSwitch = liveSwitch;
    }

    public void setIsOld(int isOld) {
        this.isOld = isOld;
    }

    public void setIsClerk(int isClerk) {
        this.isClerk = isClerk;
    }

    public void setClerkPermission(String clerkPermission) {
        this.clerkPermission = clerkPermission;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }
}
