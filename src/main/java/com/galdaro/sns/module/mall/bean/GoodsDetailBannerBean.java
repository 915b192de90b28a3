/*
 * Holds one entry made of an imageUrl string, an int type and a vedioUrl string, as a mutable
 * serializable bean whose accessors store and return values with no checks.
 */
package com.galdaro.sns.module.mall.bean;

import java.io.Serializable;

public class GoodsDetailBannerBean implements Serializable {

    private static final long serialVersionUID = 8554441552950803171L;

    private String imageUrl;
    /**
     * Defaults to 0 until setType is called, and no code here maps its values to meanings.
     */
    private int type;
    private String vedioUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }
}
