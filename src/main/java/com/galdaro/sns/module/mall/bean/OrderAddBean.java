/*
 * Bundles a mark string, a presetTime string and one OrderAddItemBean into a mutable serializable
 * bean, with no field validated or derived here.
 */
package com.galdaro.sns.module.mall.bean;

import java.io.Serializable;

public class OrderAddBean implements Serializable {

    private static final long serialVersionUID = 6515398642089798312L;
    /**
     * mark
     */
    private String mark;
    /**
     * orderItem
     */
    private OrderAddItemBean orderItem;
    /**
     * presetTime
     */
    private String presetTime;

    public String getMark() {
        return mark;
    }

    public OrderAddItemBean getOrderItem() {
        return orderItem;
    }

    public String getPresetTime() {
        return presetTime;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Holds a single item, not a list; for this bean to serialize, OrderAddItemBean must also be
     * Serializable, or Java serialization throws NotSerializableException.
     */
    public void setOrderItem(OrderAddItemBean orderItem) {
        this.orderItem = orderItem;
    }

    public void setPresetTime(String presetTime) {
        this.presetTime = presetTime;
    }
}
