/*
 * Mutable carrier of two int values, both starting at 0 and changed only through their setters;
 * unlike the other beans here it is not Serializable.
 */
package com.galdaro.sns.module.point.bean;

/**
 * 事件
 */
public class PointEvent {

    private int pointExchangeReflush = 0;
    private int operateRecordReflush = 0;

    public PointEvent() {

    }

    public int getPointExchangeReflush() {
        return pointExchangeReflush;
    }

    public int getOperateRecordReflush() {
        return operateRecordReflush;
    }

    public void setPointExchangeReflush(int pointExchangeReflush) {
        this.pointExchangeReflush = pointExchangeReflush;
    }

    public void setOperateRecordReflush(int operateRecordReflush) {
        this.operateRecordReflush = operateRecordReflush;
    }

}
