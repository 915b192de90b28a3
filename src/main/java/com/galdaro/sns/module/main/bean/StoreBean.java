/*
 * Holds one store's details as an int id and several strings, through plain getters and setters
 * with no checks or formatting.
 */
package com.galdaro.sns.module.main.bean;

import java.io.Serializable;

/**
 * A store: /api/store/detail/{id}, and the storeVo of an order.
 */
public class StoreBean implements Serializable {

    private int id;
    private String name;
    private String contact;
    private String phone;
    /**
     * The area text and the street address are held in separate fields, and this class never joins
     * them.
     */
    private String areas;
    private String address;
    /**
     * The day time is one String that is never parsed here, so its format is whatever was set.
     */
    private String dayTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }
}
