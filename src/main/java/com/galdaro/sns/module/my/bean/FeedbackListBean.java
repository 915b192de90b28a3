/*
 * Holds one feedback entry and its reply as plain fields. Everything but the int id is a String
 * stored exactly as set, with no parsing.
 */
package com.galdaro.sns.module.my.bean;

import java.io.Serializable;

/**
 * 反馈记录
 */
public class FeedbackListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String type;
    private String content;
    private String concatInfo;
    /**
     * Pictures are one String, not a list, so this class holds them only as a single text value.
     */
    private String pictures;
    /**
     * The creation time is a String that is never parsed here.
     */
    private String createTime;
    /**
     * The reply is null until one is set, so a reader must handle its absence.
     */
    private String reply;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConcatInfo() {
        return concatInfo;
    }

    public void setConcatInfo(String concatInfo) {
        this.concatInfo = concatInfo;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
