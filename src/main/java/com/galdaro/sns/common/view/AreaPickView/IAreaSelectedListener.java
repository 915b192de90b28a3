/*
 * Callback that receives the confirmed address, with its three names joined by spaces, and the
 * province, city and district adcodes.
 */
package com.galdaro.sns.common.view.AreaPickView;

public interface IAreaSelectedListener {

    void onAreaSelectedListener(String address, String province_code, String city_code, String district_code);

}
