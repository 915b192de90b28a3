/*
 * Plain serializable data holder for one points record: a creation time kept as text, an id, a
 * link id and link type, a mark, an amount, a title and two int codes. Each field has a getter and
 * setter that store or return the value as given, with no checks or conversion.
 */
package com.galdaro.sns.module.point.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 积分实体
 */
public class IntegralBean implements Serializable {

    /**
     * A fixed serial version keeps instances written by Java serialization readable after
     * compatible field changes; changing it makes older serialized forms unreadable.
     */
    private static final long serialVersionUID = -8321845513109134426L;

    private String createTime;
    private int id;
    private String linkId;
    private String linkType;
    private String mark;
    /**
     * BigDecimal keeps the amount exact, so a value such as 0.1 is stored without binary rounding;
     * it stays null until set.
     */
    private BigDecimal number;
    private int pm;
    private String title;
    private int type;
    public String getCreateTime() {
        return createTime;
    }
    public int getId() {
        return id;
    }
    public String getLinkId() {
        return linkId;
    }
    public String getLinkType() {
        return linkType;
    }
    public String getMark() {
        return mark;
    }
    public BigDecimal getNumber() {
        return number;
    }
    public int getPm() {
        return pm;
    }
    public String getTitle() {
        return title;
    }
    public int getType() {
        return type;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }
    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
    public void setMark(String mark) {
        this.mark = mark;
    }
    public void setNumber(BigDecimal number) {
        this.number = number;
    }
    public void setPm(int pm) {
        this.pm = pm;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setType(int type) {
        this.type = type;
    }

}
