/*
 * Carries a flag on the default EventBus. ApproveMemberActivity and ClerkDetailActivity post it
 * with memberReflush set to 1 after a successful change.
 */
package com.galdaro.sns.module.cust.bean;

/**
 * 客户模块的EventBus事件
 */
public class CustEvent {
    private int memberReflush = 0;

    public int getMemberReflush() {
        return memberReflush;
    }

    public void setMemberReflush(int memberReflush) {
        this.memberReflush = memberReflush;
    }

}
