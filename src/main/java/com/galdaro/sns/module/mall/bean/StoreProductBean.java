/*
 * Holds one product's counters for the store's statistics through plain accessors. Every count is
 * an int that reads 0 until set.
 */
package com.galdaro.sns.module.mall.bean;

import java.io.Serializable;

/**
 * A product in the store's statistics: its orders and units sold at the store, and how often and
 * how long (seconds) the store's members viewed it.
 */
public class StoreProductBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String image;
    private int orderCount;
    /**
     * Order count and units sold are kept in separate fields, and neither is derived from the
     * other.
     */
    private int sales;
    /**
     * View count and view duration are independent, so a reader computing an average per view must
     * guard against a count of 0.
     */
    private int viewCount;
    /**
     * As an int of seconds, the view duration tops out at 2,147,483,647 seconds, about 68 years,
     * before it would overflow.
     */
    private int viewDuration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getViewDuration() {
        return viewDuration;
    }

    public void setViewDuration(int viewDuration) {
        this.viewDuration = viewDuration;
    }
}
