/*
 * Top level of the area tree: a province with its adcode, its name and its cities.
 */
package com.galdaro.sns.common.view.AreaPickView;

import java.io.Serializable;
import java.util.List;

public class ProvinceBean implements Serializable {

    private String adcode;
    private String name;
    /**
     * When this is null or empty, the picker leaves the province off its wheel.
     */
    private List<CityBean> districts;

    public String getAdcode() {
        return adcode;
    }

    public List<CityBean> getDistricts() {
        return districts;
    }

    public String getName() {
        return name;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setDistricts(List<CityBean> districts) {
        this.districts = districts;
    }

    public void setName(String name) {
        this.name = name;
    }
}
