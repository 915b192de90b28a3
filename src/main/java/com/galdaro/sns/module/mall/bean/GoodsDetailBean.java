/*
 * Carries the full record of one goods item as a mutable serializable bean: ids and text,
 * BigDecimal prices and maxIntegral, int counts and flags, a slider image list and a list of
 * SkusBean entries. Each field is only stored and returned by its accessor, with no checks, so
 * keeping fields such as stock and skus consistent rests on whoever fills the bean.
 */
package com.galdaro.sns.module.mall.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Every field of MallListBean appears here with the same name and type, so a list entry's values
 * can be copied across field by field; the extra fields add text, media, type codes and skus.
 */
public class GoodsDetailBean implements Serializable {

    /**
     * An explicit serialVersionUID keeps streams written before a field was added readable;
     * changing this number makes Java serialization reject streams written with the old value.
     */
    private static final long serialVersionUID = 2247622523283193485L;


    /**
     * id
     */
    private int id;
    /**
     * cateId
     */
    private String cateId;
    /**
     * image
     */
    private String image;
    /**
     * info
     */
    private String info;
    /**
     * maxIntegral
     */
    private BigDecimal maxIntegral;
    /**
     * name
     */
    private String name;
    /**
     * otPrice
     */
    private BigDecimal otPrice;
    /**
     * price
     */
    private BigDecimal price;
    /**
     * sales
     */
    private int sales;
    /**
     * stock
     */
    private int stock;
    /**
     * sliderImageArr
     */
    private List<String> sliderImageArr;
    /**
     * description
     */
    private String description;
    /**
     * type
     */
    private int type;
    /**
     * video
     */
    private String video;
    /**
     * isIntegral
     */
    private int isIntegral;
    /**
     * specType
     */
    private int specType;
    /**
     * skus
     */
    private List<SkusBean> skus;

    public String getCateId() {
        return cateId;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getInfo() {
        return info;
    }

    public int getIsIntegral() {
        return isIntegral;
    }

    /**
     * maxIntegral, otPrice and price are BigDecimal and null until set, so compare them with
     * compareTo, since equals also checks scale and treats 1.0 and 1.00 as different.
     */
    public BigDecimal getMaxIntegral() {
        return maxIntegral;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getOtPrice() {
        return otPrice;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public int getSales() {
        return sales;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean; it
     * is null until setSkus is called.
     */
    public List<SkusBean> getSkus() {
        return skus;
    }

    public List<String> getSliderImageArr() {
        return sliderImageArr;
    }

    public int getSpecType() {
        return specType;
    }

    public int getStock() {
        return stock;
    }

    public int getType() {
        return type;
    }

    public String getVideo() {
        return video;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsIntegral(int isIntegral) {
        this.isIntegral = isIntegral;
    }

    public void setMaxIntegral(BigDecimal maxIntegral) {
        this.maxIntegral = maxIntegral;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtPrice(BigDecimal otPrice) {
        this.otPrice = otPrice;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setSkus(List<SkusBean> skus) {
        this.skus = skus;
    }

    /**
     * Stores the given list reference without copying it, so later edits to the caller's list also
     * change this bean.
     */
    public void setSliderImageArr(List<String> sliderImageArr) {
        this.sliderImageArr = sliderImageArr;
    }

    public void setSpecType(int specType) {
        this.specType = specType;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
