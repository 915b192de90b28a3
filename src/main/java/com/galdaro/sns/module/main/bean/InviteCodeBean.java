/*
 * Holds a single invite code string, null until set, with one getter and one setter.
 */
package com.galdaro.sns.module.main.bean;

/**
 * Reply of /api/public/appuser/default-invite-code.
 */
public class InviteCodeBean {

    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
