/*
 * Carries one order's full record as a mutable serializable bean: int ids, codes and counts,
 * BigDecimal amounts, strings for times, contact and address fields, a list of OrderDetailItemBean
 * lines and an embedded StoreBean. The accessors only store and return values, so sums, status
 * codes and the link between storeId and storeVo are whatever the caller supplied.
 */
package com.galdaro.sns.module.mall.bean;

import com.galdaro.sns.module.main.bean.StoreBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Serializing an instance walks storeVo and every element of orderItem, so StoreBean and
 * OrderDetailItemBean must be Serializable too, or Java serialization throws
 * NotSerializableException.
 */
public class OrderDetailBean implements Serializable {

    /**
     * A negative serialVersionUID works like any other long, and keeping it unchanged lets streams
     * written before a field was added be read back.
     */
    private static final long serialVersionUID = -2247238012103480678L;


    /**
     * id
     */
    private int id;
    /**
     * status
     */
    private int status;
    /**
     * address
     */
    private String address;
    /**
     * createTime
     */
    private String createTime;
    /**
     * mark
     */
    private String mark;
    /**
     * orderId
     */
    private String orderId;
    /**
     * orderItem
     */
    private List<OrderDetailItemBean> orderItem;
    /**
     * paid
     */
    private int paid;
    /**
     * payPrice
     */
    private BigDecimal payPrice;
    /**
     * PayTime
     */
    private String payTime;
    /**
     * payType
     */
    private String payType;
    /**
     * presetTime
     */
    private String presetTime;
    /**
     * realName
     */
    private String realName;
    /**
     * shippingType
     */
    private int shippingType;
    /**
     * storeVo
     */
    private StoreBean storeVo;
    /**
     * storeId
     */
    private int storeId;
    /**
     * totalNum
     */
    private int totalNum;
    /**
     * totalPrice
     */
    private BigDecimal totalPrice;
    /**
     * uid
     */
    private int uid;
    /**
     * useIntegral
     */
    private BigDecimal useIntegral;
    /**
     * userPhone
     */
    private String userPhone;
    /**
     * verifyCode
     */
    private String verifyCode;
    /**
     * verifyTime
     */
    private String verifyTime;

    public String getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getMark() {
        return mark;
    }

    /**
     * orderId is a String kept apart from the int id, and neither is derived from the other here.
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns the stored list reference, null until setOrderItem runs; totalNum and totalPrice are
     * not computed from it, so they can disagree with the items when set separately.
     */
    public List<OrderDetailItemBean> getOrderItem() {
        return orderItem;
    }

    /**
     * paid, status and shippingType are bare int codes with no constants or checks here, and each
     * defaults to 0 until its setter is called.
     */
    public int getPaid() {
        return paid;
    }

    /**
     * payPrice, totalPrice and useIntegral are BigDecimal; compare them with compareTo rather than
     * equals, because equals also checks scale, so 5.0 and 5.00 are not equal.
     */
    public BigDecimal getPayPrice() {
        return payPrice;
    }

    /**
     * payTime, createTime, presetTime and verifyTime are kept as raw strings, with no parsing
     * here.
     */
    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPresetTime() {
        return presetTime;
    }

    public String getRealName() {
        return realName;
    }

    public int getShippingType() {
        return shippingType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * storeId and storeVo are set independently, so changing one does not update the other.
     */
    public int getStoreId() {
        return storeId;
    }

    public StoreBean getStoreVo() {
        return storeVo;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public int getUid() {
        return uid;
    }

    public BigDecimal getUseIntegral() {
        return useIntegral;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getVerifyTime() {
        return verifyTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderItem(List<OrderDetailItemBean> orderItem) {
        this.orderItem = orderItem;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setPayPrice(BigDecimal payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPresetTime(String presetTime) {
        this.presetTime = presetTime;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setShippingType(int shippingType) {
        this.shippingType = shippingType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setStoreVo(StoreBean storeVo) {
        this.storeVo = storeVo;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUseIntegral(BigDecimal useIntegral) {
        this.useIntegral = useIntegral;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }
}
