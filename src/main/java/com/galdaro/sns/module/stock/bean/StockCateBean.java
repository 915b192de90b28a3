/*
 * Holds one stock category as JsonUtil.parseList builds it from the category reply in
 * StockCateListActivity. It is Serializable, so the whole object can ride in the "StockCateBean"
 * intent extra to StockListActivity. That screen shows getCatName as its title and sends getId as
 * the categoryId request parameter.
 */
package com.galdaro.sns.module.stock.bean;

import java.io.Serializable;

public class StockCateBean implements Serializable {

    private String catName;
    private String createTime;
    private String icon;
    /**
     * Becomes the categoryId parameter of every stock list request made for this category.
     */
    private int id;
    private int isDel;
    private int isShow;
    private int sort;
    private String updateTime;

    public String getCatName() {
        return catName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIsDel() {
        return isDel;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getSort() {
        return sort;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
