/*
 * Holds one order line as three ints naming the product, its sku and the count. Each reads 0 until
 * set, and nothing checks that the count is positive or that the sku belongs to the product.
 */
package com.galdaro.sns.module.mall.bean;

import java.io.Serializable;

/**
 * The item of a new order (OrderAddBean.orderItem): which product and sku, and how many.
 */
public class OrderAddItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int productId;
    private int productCount;
    private int skuId;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
