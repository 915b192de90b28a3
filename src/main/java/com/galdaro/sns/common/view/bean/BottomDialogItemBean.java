package com.galdaro.sns.common.view.bean;

import java.io.Serializable;

/**
 * One row of DialogUtil.showBottomDialog: an id the caller switches on and the text shown.
 */
public class BottomDialogItemBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
