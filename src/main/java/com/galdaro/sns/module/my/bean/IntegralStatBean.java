/*
 * Serializable holder for a user's points summary: the total and the soon-to-expire amount, both
 * BigDecimal and reached through getters and setters.
 */
package com.galdaro.sns.module.my.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>ClassName: IntegralStatBean</p>
 * <p>Description: (用户积分情况)</p>
 */
public class IntegralStatBean implements Serializable {

    /**
     * Fixed serialization id, kept stable so serialized forms stay compatible.
     */
    private static final long serialVersionUID = 3039779974711963496L;
    /**
     * 总积分
     */
    private BigDecimal total;

    /**
     * 即将过期的积分
     */
    private BigDecimal willExpire;

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getWillExpire() {
        return willExpire;
    }

    public void setWillExpire(BigDecimal willExpire) {
        this.willExpire = willExpire;
    }
}
