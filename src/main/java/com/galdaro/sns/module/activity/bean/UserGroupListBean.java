/*
 * Holds one member group as an int id and a display name. It is serializable with a fixed version
 * id, and any value is stored as given.
 */
package com.galdaro.sns.module.activity.bean;

import java.io.Serializable;

/**
 * 活动面向的会员分组
 */
public class UserGroupListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String groupName;

    public int getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
