/*
 * Serializable holder for a feedback submission: content, type, concatInfo and pictures, all kept
 * as strings and reached through plain getters and setters.
 */
package com.galdaro.sns.module.my.bean;

import java.io.Serializable;

/**
 * <p>ClassName: FeedbackBean</p>
 */
public class FeedbackBean implements Serializable {

    /**
     * Fixed serialization id, so saved instances stay readable as long as the field set does not
     * change.
     */
    private static final long serialVersionUID = -7059253610069491859L;

    private String content;
    private String type;

    private String concatInfo;

    /**
     * Pictures are held as a single string, not a list.
     */
    private String pictures;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
