// Stand-in for JPush's JPushMessageReceiver: a broadcast receiver that hands the SDK's broadcasts (alias results,
// messages, notifications arrived/opened) to the app's overrides.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ALIAS = "cn.jpush.android.intent.ALIAS_RESULT";
    public static final String ACTION_MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_ARRIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALIAS = "alias", EXTRA_ERROR = "errorCode";
    public static final String EXTRA_MESSAGE = "message", EXTRA_EXTRA = "extra";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_ALIAS.equals(action)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra(EXTRA_ALIAS),
                    intent.getIntExtra(EXTRA_ERROR, 0)));
        } else if (ACTION_MESSAGE.equals(action)) {
            CustomMessage m = new CustomMessage();
            m.message = intent.getStringExtra(EXTRA_MESSAGE);
            m.extra = intent.getStringExtra(EXTRA_EXTRA);
            onMessage(context, m);
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action) || ACTION_NOTIFICATION_OPENED.equals(action)) {
            // Only content and extras are filled; the SDK's message also carries fields such as
            // the title and message id.
            NotificationMessage m = new NotificationMessage();
            m.notificationContent = intent.getStringExtra(EXTRA_MESSAGE);
            m.notificationExtras = intent.getStringExtra(EXTRA_EXTRA);
            if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
                onNotifyMessageArrived(context, m);
            } else {
                onNotifyMessageOpened(context, m);
            }
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    /**
     * This stub's onReceive never calls this; the SDK calls it when a notification action button
     * is tapped.
     */
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }
}
