/*
 * Carries the two string fields of a push notification's extras through plain getters and setters,
 * with no checks on either value.
 */
package com.galdaro.sns.jpush;

/**
 * The extras of a push notification: {"type":..,"id":..}.
 */
public class ExtrasBean {

    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
