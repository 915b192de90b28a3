/*
 * Carries one int, mallGoodsReflush, starting at 0; unlike the sibling beans it is not
 * Serializable.
 */
package com.galdaro.sns.module.mall.bean;

public class MallEvent {
    private int mallGoodsReflush = 0;

    public int getMallGoodsReflush() {
        return mallGoodsReflush;
    }

    public void setMallGoodsReflush(int mallGoodsReflush) {
        this.mallGoodsReflush = mallGoodsReflush;
    }
}
