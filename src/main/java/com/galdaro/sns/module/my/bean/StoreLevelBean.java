/*
 * Serializable holder that pairs an int level with a list of StoreBean; getList returns the stored
 * list itself, so changes made through it affect this bean.
 */
package com.galdaro.sns.module.my.bean;

import com.galdaro.sns.module.main.bean.StoreBean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>ClassName: 店铺排位记录</p>
 */
public class StoreLevelBean implements Serializable {

    private int level;

    private List<StoreBean> list;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<StoreBean> getList() {
        return list;
    }

    public void setList(List<StoreBean> list) {
        this.list = list;
    }
}
