/*
 * Top-level model for the area JSON: a list of provinces, each holding its cities and their
 * districts.
 */
package com.galdaro.sns.common.view.AreaPickView;

import java.io.Serializable;
import java.util.List;

public class AreaBean implements Serializable {

    private List<ProvinceBean> districts;

    public List<ProvinceBean> getDistricts() {
        return districts;
    }

    public void setDistricts(List<ProvinceBean> districts) {
        this.districts = districts;
    }
}
