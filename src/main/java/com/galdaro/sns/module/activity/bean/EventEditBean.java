package com.galdaro.sns.module.activity.bean;

/**
 * 修改活动: the fields of EventAddBean plus the event's id.
 */
public class EventEditBean extends EventAddBean {
    private static final long serialVersionUID = 1L;

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
