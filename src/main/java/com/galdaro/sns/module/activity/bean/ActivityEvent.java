/*
 * Carries an int telling the event list whether to reload; it starts at 0 and holds nothing else.
 */
package com.galdaro.sns.module.activity.bean;

/**
 * 活动列表刷新事件
 */
public class ActivityEvent {

    // 活动列表是否需要刷新
    private int activityListReflush = 0;

    public int getActivityListReflush() {
        return activityListReflush;
    }

    public void setActivityListReflush(int activityListReflush) {
        this.activityListReflush = activityListReflush;
    }
}
