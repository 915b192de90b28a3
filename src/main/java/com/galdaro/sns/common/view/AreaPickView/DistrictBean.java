package com.galdaro.sns.common.view.AreaPickView;

import java.io.Serializable;

/**
 * One district from the area JSON, shown on the third wheel.
 */
public class DistrictBean implements Serializable {

    private String adcode;
    private String name;

    public String getAdcode() {
        return adcode;
    }

    public String getName() {
        return name;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
