/*
 * Bundles the two lists of the customer-center sign-in data into one serializable object. The
 * getters return the stored list references as they are, and either list is null until it is set.
 */
package com.galdaro.sns.module.cust.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客户中心签到列表与记录列表的数据
 */
public class UserSignMonthBean implements Serializable{

    /**
     * The fixed serialVersionUID keeps serialized copies compatible while the class changes
     * compatibly.
     */
    private static final long serialVersionUID = -1617348545834569040L;
    private List<NoteListBean> noteList;
    private List<SignListBean> signList;

    public List<NoteListBean> getNoteList() {
        return noteList;
    }

    public List<SignListBean> getSignList() {
        return signList;
    }

    public void setNoteList(List<NoteListBean> noteList) {
        this.noteList = noteList;
    }

    public void setSignList(List<SignListBean> signList) {
        this.signList = signList;
    }
}
