/*
 * Plain serializable holder for one user group record, with getters and setters that only copy
 * values in and out. Nothing is validated, so fields the source does not supply stay null for
 * Strings and 0 for ints.
 */
package com.galdaro.sns.module.cust.bean;

import java.io.Serializable;

/**
 * 用户组
 */
public class UserGroupBean implements Serializable{

    /**
     * The fixed serialVersionUID lets serialized copies stay readable across compatible edits to
     * the fields.
     */
    private static final long serialVersionUID = -4827328121260819961L;

    private String createTime;
    private String groupName;
    private int id;
    /**
     * Stored as a raw int flag; this class gives its values no meaning.
     */
    private int isSystem;
    private int storeId;
    private String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getId() {
        return id;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
