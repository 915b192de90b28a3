/*
 * Wraps one day string per instance for a list. It is serializable with a fixed version id and
 * does no parsing or validation.
 */
package com.galdaro.sns.module.cust.bean;

import java.io.Serializable;

/**
 * 签到页的笔记日期列表
 */
public class NoteListBean implements Serializable {

    private static final long serialVersionUID = 3361855901472240195L;

    /**
     * yyyy-MM-dd
     */
    private String day;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
