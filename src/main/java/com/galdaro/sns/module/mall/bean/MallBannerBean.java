/*
 * Holds one mall banner record as a mutable serializable bean, with an int id and type and every
 * other field as a string, each exposed by a plain getter and setter with no checks.
 */
package com.galdaro.sns.module.mall.bean;

import java.io.Serializable;

public class MallBannerBean implements Serializable {
    private static final long serialVersionUID = 8771932043975394839L;
    /**
     * id
     */
    private int id;
    /**
     * picUrl
     */
    private String picUrl;
    /**
     * title
     */
    private String title;
    /**
     * type
     */
    private int type;
    /**
     * linkId
     */
    private String linkId;
    /**
     * sort
     */
    private String sort;
    /**
     * ctime
     */
    private String ctime;
    /**
     * utime
     */
    private String utime;
    /**
     * open
     */
    private String open;

    /**
     * ctime and utime are kept as raw strings, with no parsing or format check here.
     */
    public String getCtime() {
        return ctime;
    }

    public int getId() {
        return id;
    }

    /**
     * linkId is a String while id is an int, and nothing here ties the linkId value to the type
     * value.
     */
    public String getLinkId() {
        return linkId;
    }

    public String getOpen() {
        return open;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * sort is a String, so ordering banners by it compares text: "10" sorts before "9" unless the
     * caller parses it to a number first.
     */
    public String getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUtime() {
        return utime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }
}
