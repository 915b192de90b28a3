/*
 * Carries one visit record pairing a productId and productName with realName, phone and an int
 * duration, as a mutable serializable bean with plain accessors.
 */
package com.galdaro.sns.module.mall.bean;

import java.io.Serializable;

public class GoodsVisitBean implements Serializable {

    private static final long serialVersionUID = 5708765887509167147L;
    /**
     * productId
     */
    private int productId;
    /**
     * realName
     */
    private String realName;
    /**
     * phone
     */
    private String phone;
    /**
     * productName
     */
    private String productName;
    /**
     *  duration
     */
    private int duration;

    /**
     * duration is an int that defaults to 0, and no unit or range is enforced here, so any int,
     * including a negative one, is kept as given.
     */
    public int getDuration() {
        return duration;
    }

    public String getPhone() {
        return phone;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRealName() {
        return realName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
