/*
 * Serializable holder for invite statistics; InviteFriendActivity fills it from the JSON stats
 * response and shows integralTotal and integralWill through ImageUtils.formatDecimal and
 * inviteCount through StringUtil.toText.
 */
package com.galdaro.sns.module.point.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 积分统计信息
 */
public class InviteStatBean implements Serializable {

    private static final long serialVersionUID = 4539379784241579539L;

    /**
     * Both amounts are object fields, so they stay null until set, while inviteCount defaults to
     * 0.
     */
    private BigDecimal integralTotal;
    private BigDecimal integralWill;
    private int inviteCount;
    public BigDecimal getIntegralTotal() {
        return integralTotal;
    }
    public BigDecimal getIntegralWill() {
        return integralWill;
    }
    public int getInviteCount() {
        return inviteCount;
    }
    public void setIntegralTotal(BigDecimal integralTotal) {
        this.integralTotal = integralTotal;
    }
    public void setIntegralWill(BigDecimal integralWill) {
        this.integralWill = integralWill;
    }
    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

}
