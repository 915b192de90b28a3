/*
 * Pairs a StoreBean with a distance. Comparable uses only the distance, so sorting these pairs
 * puts the stores in ascending order of distance. toString builds a name-and-distance label.
 */
package com.galdaro.sns.module.my.bean;

import com.galdaro.sns.module.main.bean.StoreBean;

/**
 * <p>ClassName: StoreCompareBean</p>
 * Description: 店铺和距离的图，便于排序
 */

public class StoreCompareBean implements Comparable {

    private StoreBean storeBean;
    private float distance;

    public StoreCompareBean(StoreBean storeBean, float distance) {
        this.storeBean = storeBean;
        this.distance = distance;
    }

    @Override
    public int compareTo(Object o) {
        // The raw Comparable takes Object, so any other type, including null, is rejected with a
        // RuntimeException.
        if (!(o instanceof StoreCompareBean)) {
            throw new RuntimeException("请传入StoreCompareBean对象");
        }

        // Orders by ascending distance; equal distances give 0.
        return Float.compare(distance, ((StoreCompareBean) o).getDistance());

    }

    @Override
    public String toString() {

        StringBuilder msg = new StringBuilder();
        msg.append(storeBean.getName());
        msg.append(",  距离:");
        // Values above 1000 are shown as rounded kilometres, so 1499 gives 1 and 1500 gives 2
        // (Math.round of 1.5). Values of 1000 or less are cut to whole metres, so 999.9 gives 999.
        if (distance > 1000) {
            msg.append(Math.round(distance / 1000));
            msg.append("千米");
        } else {
            msg.append((int) distance);
            msg.append("米");
        }

        return msg.toString();
    }

    public float getDistance() {
        return distance;
    }

    public StoreBean getStoreBean() {
        return storeBean;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setStoreBean(StoreBean storeBean) {
        this.storeBean = storeBean;
    }
}
