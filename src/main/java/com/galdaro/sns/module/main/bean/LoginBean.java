/*
 * Serves both directions of login with one class: a request sets only the credentials and a reply
 * fills user and token, so the fields of the other direction stay null.
 */
package com.galdaro.sns.module.main.bean;

import java.io.Serializable;

/**
 * Login request (username, password) and reply (user, token).
 */
public class LoginBean implements Serializable {

    private String username;
    private String password;
    /**
     * The user is the nested reply bean, held as the object that was set.
     */
    private UserBean user;
    private String token;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
