/*
 * Holds one item of an order for display through plain accessors. Money values are BigDecimal so
 * decimal prices keep their exact digits.
 */
package com.galdaro.sns.module.mall.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One item of an order (OrderDetailBean.orderItem): the goods, unit price, count and their total.
 */
public class OrderDetailItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;
    private String productName;
    private BigDecimal price;
    private int num;
    /**
     * The total is stored as received and never computed here. With price 12.50 and num 3 the
     * class does not derive 37.50, so the total matches price times num only if the sender made it
     * so.
     */
    private BigDecimal productTotalAmount;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public BigDecimal getProductTotalAmount() {
        return productTotalAmount;
    }

    public void setProductTotalAmount(BigDecimal productTotalAmount) {
        this.productTotalAmount = productTotalAmount;
    }
}
