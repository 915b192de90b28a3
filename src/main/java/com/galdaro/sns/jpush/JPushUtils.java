/*
 * Wraps JPush alias calls and holds the extras type strings that the receiver matches. setAlias
 * registers the alias "kx_" plus the given id, and deleteAlias clears it. JPush reports both
 * through JPushMsgReceiver.onAliasOperatorResult.
 */
package com.galdaro.sns.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import unnamed.DialogUtils;

/**
 * 极光推送工具类
 */
public class JPushUtils {
    private static final String TAG = "JPushUtils"; // 标签

    // 类型
    public static final String TYPE_STORE_ACTIVITY = "storeActivity";   // 活动
    /**
     * These strings are compared against ExtrasBean.getType in
     * JPushMsgReceiver.onNotifyMessageOpened to choose the screen to open.
     */
    public static final String TYPE_STORE_ORDER = "storeOrder";         // 订单
    public static final String TYPE_USER_CHECK = "userCheck";           // 用户审核

    /**
     * 删除别名
     */
    public static void deleteAlias(Context context, int aliasId) {
        DialogUtils.debug(TAG, "删除别名:kx_" + aliasId);
        JPushInterface.deleteAlias(context, aliasId);
    }

    /**
     * 设置别名
     */
    public static void setAlias(Context context, int aliasId) {
        DialogUtils.debug(TAG, "设置别名:kx_" + aliasId);
        // The same int is used as the call's sequence number and as the alias suffix, so id 42
        // gives the alias kx_42.
        JPushInterface.setAlias(context, aliasId, "kx_" + aliasId);
    }

}
