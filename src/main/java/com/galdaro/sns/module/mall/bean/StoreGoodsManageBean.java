/*
 * Holds a compact goods record, with id, image, name, maxIntegral and onSale, as a mutable
 * serializable bean whose accessors store and return values with no checks.
 */
package com.galdaro.sns.module.mall.bean;

import java.io.Serializable;

public class StoreGoodsManageBean implements Serializable {
    private static final long serialVersionUID = -74698375410337524L;

    /**
     * id
     */
    private int id;
    /**
     * image
     */
    private String image;
    /**
     * maxIntegral
     */
    private int maxIntegral;
    /**
     * name
     */
    private String name;
    /**
     * onSale
     */
    private int onSale;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * maxIntegral is an int here but a BigDecimal in MallListBean and GoodsDetailBean, so copying
     * from those with intValue drops any fraction: 12.75 becomes 12.
     */
    public int getMaxIntegral() {
        return maxIntegral;
    }

    public String getName() {
        return name;
    }

    public int getOnSale() {
        return onSale;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMaxIntegral(int maxIntegral) {
        this.maxIntegral = maxIntegral;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnSale(int onSale) {
        this.onSale = onSale;
    }
}
