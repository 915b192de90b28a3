/*
 * Holds one sku's id, price, point cap and stock, with money and points as BigDecimal for exact
 * decimals. Nothing checks that any value is non-negative.
 */
package com.galdaro.sns.module.mall.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One sku of a product (GoodsDetailBean.skus): price, the points that may pay for it, and stock.
 */
public class SkusBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private BigDecimal price;
    private BigDecimal maxIntegral;
    /**
     * Stock is a plain int that reads 0 until set, and this class never lowers it or checks it
     * against a count.
     */
    private int stock;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getMaxIntegral() {
        return maxIntegral;
    }

    public void setMaxIntegral(BigDecimal maxIntegral) {
        this.maxIntegral = maxIntegral;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
