/*
 * Holds one row of a goods listing as a mutable serializable bean: ids and text as int or String,
 * prices and maxIntegral as BigDecimal, and sales, stock and isIntegral as ints. Each accessor
 * stores or returns its field with no validation.
 */
package com.galdaro.sns.module.mall.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class MallListBean implements Serializable {


    /**
     * Changing this number makes Java serialization reject streams written with the old value,
     * while adding fields and keeping it leaves them readable.
     */
    private static final long serialVersionUID = 4509351436548504176L;

    /**
     * id
     */
    private int id;
    /**
     * cateId
     */
    private String cateId;
    /**
     * image
     */
    private String image;
    /**
     * isIntegral
     */
    private int isIntegral;
    /**
     * maxIntegral
     */
    private BigDecimal maxIntegral;
    /**
     * name
     */
    private String name;
    /**
     * otPrice
     */
    private BigDecimal otPrice;
    /**
     * price
     */
    private BigDecimal price;
    /**
     * sales
     */
    private int sales;
    /**
     * stock
     */
    private int stock;

    public String getCateId() {
        return cateId;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsIntegral() {
        return isIntegral;
    }

    /**
     * maxIntegral, otPrice and price stay null until set, unlike the int fields, which default to
     * 0, so calling a BigDecimal method on them before then throws NullPointerException.
     */
    public BigDecimal getMaxIntegral() {
        return maxIntegral;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getOtPrice() {
        return otPrice;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public int getSales() {
        return sales;
    }

    /**
     * stock and sales are plain ints with no lower bound enforced, so a negative value passed to
     * the setter is kept as is.
     */
    public int getStock() {
        return stock;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsIntegral(int isIntegral) {
        this.isIntegral = isIntegral;
    }

    public void setMaxIntegral(BigDecimal maxIntegral) {
        this.maxIntegral = maxIntegral;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtPrice(BigDecimal otPrice) {
        this.otPrice = otPrice;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
