package com.galdaro.sns.common.base.bean;

/**
 * Sticky EventBus event posted by MyApplication.setUserInfo: true after login, false after logout.
 */
public class LoginStatus {

    private boolean login;

    public LoginStatus(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
