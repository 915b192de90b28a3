/*
 * Second level of the area tree: a city with its adcode, its display name and the districts under
 * it, as read from the area JSON.
 */
package com.galdaro.sns.common.view.AreaPickView;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable {

    private String adcode;
    private String name;
    /**
     * Iterated directly by the picker when it builds the district wheel.
     */
    private List<DistrictBean> districts;

    public String getAdcode() {
        return adcode;
    }

    public List<DistrictBean> getDistricts() {
        return districts;
    }

    public String getName() {
        return name;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setDistricts(List<DistrictBean> districts) {
        this.districts = districts;
    }

    public void setName(String name) {
        this.name = name;
    }
}
