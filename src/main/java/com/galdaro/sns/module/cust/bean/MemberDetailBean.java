/*
 * Holds one member record, filled from the JSON reply by JsonUtil.parseObject in
 * ApproveMemberActivity. The getters and setters only read and write their fields, with no checks
 * or conversions. ApproveMemberActivity's fillData reads the avatar, real name, sex, birthday,
 * areas, address and phone. It passes each text value through StringUtil.nullToEmpty, so any of
 * those can be null here. The id is sent back as "uid" when the approval is submitted.
 */
package com.galdaro.sns.module.cust.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员信息
 */
public class MemberDetailBean implements Serializable{

    /**
     * The fixed serialVersionUID keeps serialized copies readable after fields are added, as long
     * as the change stays compatible.
     */
    private static final long serialVersionUID = -794298946563337358L;

    private String address;
    private String areas;
    private String avatar;
    private String birthday;
    private String buyRecord;
    private int cityId;
    private String createTime;
    private int districtId;
    private String groupId;
    /**
     * Sent as the "uid" parameter of "/api/store/user/check".
     */
    private int id;
    /**
     * BigDecimal keeps the value exact rather than rounding it through a double, and it may be
     * null when the reply has no value.
     */
    private BigDecimal integral;
    private String intro;
    private int inviteId;
    private String inviterName;
    private int isCheck;
    private int isComplete;
    /**
     * ApproveMemberActivity checks this for null or empty before building a "tel:" URI from it.
     */
    private String phone;
    private int provinceId;
    private String realName;
    private String remark;
    /**
     * Passed as an int to SexData.getSexName when it is shown, with no range check here.
     */
    private int sex;
    private String username;

    public String getAddress() {
        return address;
    }

    public String getAreas() {
        return areas;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBuyRecord() {
        return buyRecord;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public BigDecimal getIntegral() {
        return integral;
    }

    public String getIntro() {
        return intro;
    }

    public int getInviteId() {
        return inviteId;
    }

    public String getInviterName() {
        return inviterName;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public String getPhone() {
        return phone;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemark() {
        return remark;
    }

    public int getSex() {
        return sex;
    }

    public String getUsername() {
        return username;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBuyRecord(String buyRecord) {
        this.buyRecord = buyRecord;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntegral(BigDecimal integral) {
        this.integral = integral;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
