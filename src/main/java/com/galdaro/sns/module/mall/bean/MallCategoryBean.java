/*
 * Models a category tree node as a mutable serializable bean: an int id and pid, cateName, pic,
 * and a children list holding nested MallCategoryBean nodes to any depth.
 */
package com.galdaro.sns.module.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape and any
 * field change alters it.
 */
public class MallCategoryBean implements Serializable {

    /**
     * id
     */
    private int id;
    /**
     * cateName
     */
    private String cateName;
    /**
     * pic
     */
    private String pic;
    /**
     * pid
     */
    private int pid;

    /**
     * Stored as the given reference and null until setChildren runs, so code walking the tree
     * meets null, not an empty list, at unset nodes.
     */
    private List<MallCategoryBean> children;

    public String getCateName() {
        return cateName;
    }

    public List<MallCategoryBean> getChildren() {
        return children;
    }

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public int getPid() {
        return pid;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setChildren(List<MallCategoryBean> children) {
        this.children = children;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
