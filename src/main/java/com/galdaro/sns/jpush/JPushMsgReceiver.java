/*
 * Receives JPush callbacks and turns them into app actions. When an alias result carries a
 * non-empty alias, it posts the device's registration ID to the server's remove-alias-device
 * endpoint. Arriving notifications whose extras say refresh and userInfo request the user info.
 * That response comes back through this receiver's own onTaskComplete, which replaces the cached
 * user in MyApplication. Opened notifications are routed by their extras type to the event detail,
 * store order detail or member approval screen, gated on that cached user. The remaining callbacks
 * only log.
 */
package com.galdaro.sns.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.module.activity.ui.EventDetailActivity;
import com.galdaro.sns.module.cust.ui.ApproveMemberActivity;
import com.galdaro.sns.module.main.bean.UserBean;
import com.galdaro.sns.module.main.ui.LaunchActivity;
import com.galdaro.sns.module.mall.ui.store.StoreOrderDetailActivity;

import unnamed.ToastUtil;
import unnamed.JsonParser;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.RequestParams;
import unnamed.DialogUtils;
import unnamed.RemoteCallUtil;
import unnamed.JsonUtil;

/**
 * 接收极光推送的广播
 */
public class JPushMsgReceiver extends JPushMessageReceiver implements TaskCallback {
	private static final String TAG = "JPushMsgReceiver"; // 标签

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		// Runs after JPushUtils.setAlias or deleteAlias finishes; the alias and error code are
		// logged before any check.
		DialogUtils.debug(TAG, "onAliasOperatorResult():" + jPushMessage.getAlias());
		DialogUtils.debug(TAG, "onAliasOperatorResult():" + jPushMessage.getErrorCode());
		// An empty or null alias ends the handler here, so only results that still carry an alias
		// reach the server call.
		if(TextUtils.isEmpty(jPushMessage.getAlias())) {
			return;
		}
		String registrationID  = JPushInterface.getRegistrationID(context);
		DialogUtils.debug(TAG, "极光推送 RegistrationID:" + registrationID);
		// No request is sent while JPush has no registration ID for this device yet.
		if (!TextUtils.isEmpty(registrationID)) {
			RequestParams params = new RequestParams();
			params.put("registrationId", registrationID);
			// This anonymous callback, not the receiver itself, gets the reply, so the response
			// never reaches onTaskComplete below, and errors are dropped.
			RemoteCallUtil.postWithViewAndFlag(context, null, true, "/api/appuser/remove-alias-device", params.toJson(), new TaskCallback() {
				
				@Override
				public void onTaskError(String name, int statusCode, String desc) {
				}
				
				@Override
				public void onTaskComplete(String name, String response) {
					DialogUtils.debug(TAG, "删除其他RegistrationID成功");
				}
			});
		}
	}

	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		DialogUtils.debug(TAG, "onMessage():" + customMessage.extra);
		DialogUtils.debug(TAG, "onMessage():" + customMessage.message);
	}

	@Override
	public void onMultiActionClicked(Context context, Intent intent) {
		DialogUtils.debug(TAG, "onMultiActionClicked():" + intent.getDataString());
	}
	
	@Override
	public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
		DialogUtils.debug(TAG, "onNotifyMessageArrived():" + notificationMessage.notificationExtras);
		DialogUtils.debug(TAG, "onNotifyMessageArrived():" + notificationMessage.notificationContent);
		// The extras JSON is parsed into ExtrasBean, whose type and id fields pick the action in
		// this method and in onNotifyMessageOpened.
		ExtrasBean extrasBean = JsonParser.fromJson(notificationMessage.notificationExtras, ExtrasBean.class);
		if("refresh".equals(extrasBean.getType())) {
			if("userInfo".equals(extrasBean.getId())) {
				// Passing this receiver as the callback sends the reply to onTaskComplete, which
				// matches it by this same path string.
				RemoteCallUtil.postWithViewAndFlag(context, null, true, "/api/appuser/info", "", this);
			}
		}
	}
	
	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
		DialogUtils.debug(TAG, "onNotifyMessageOpened():" + notificationMessage.notificationExtras);
		DialogUtils.debug(TAG, "onNotifyMessageOpened():" + notificationMessage.notificationContent);
		ExtrasBean extrasBean = JsonParser.fromJson(notificationMessage.notificationExtras, ExtrasBean.class);
		// The type is compared with the constants in JPushUtils, and any other type opens nothing.
		if (JPushUtils.TYPE_STORE_ACTIVITY.equals(extrasBean.getType())) {
			// A logged-in user goes straight to the event; otherwise a toast is shown and
			// LaunchActivity is opened with the same activityId extra.
			if (MyApplication.getInstance().getUserInfo() != null) {
				DialogUtils.debug(TAG, "跳转活动详情");
				Intent activityIntent = new Intent(context, EventDetailActivity.class);
				activityIntent.putExtra("activityId", StringUtil.toInt(extrasBean.getId()));
				// FLAG_ACTIVITY_NEW_TASK is required because the context here is a receiver's
				// context, not an activity.
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(activityIntent);
			} else {
				ToastUtil.show(context, "请登录后查看");
				Intent activityIntent = new Intent(context, LaunchActivity.class);
				activityIntent.putExtra("activityId", StringUtil.toInt(extrasBean.getId()));
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(activityIntent);
			}
		} else if (JPushUtils.TYPE_STORE_ORDER.equals(extrasBean.getType())) {
			// Only a cached user whose type is 1 opens the order; for anyone else, including a
			// logged-out user, tapping does nothing.
			if (MyApplication.getInstance().getUserInfo() != null && MyApplication.getInstance().getUserInfo().getType() == 1) {
				DialogUtils.debug(TAG, "跳转店铺订单详情");
				Intent activityIntent = new Intent(context, StoreOrderDetailActivity.class);
				activityIntent.putExtra("order_id", StringUtil.toInt(extrasBean.getId()));
				// The order screen gets hide_verify_btn set to true as well as the numeric order
				// id.
				activityIntent.putExtra("hide_verify_btn", true);
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(activityIntent);
			}
		} else if (JPushUtils.TYPE_USER_CHECK.equals(extrasBean.getType())) {
			// The same gate as for orders applies: a user of type 1 is needed before the approval
			// screen opens for memberId.
			if (MyApplication.getInstance().getUserInfo() != null && MyApplication.getInstance().getUserInfo().getType() == 1) {
				DialogUtils.debug(TAG, "跳转新用户审核");
				Intent activityIntent = new Intent(context, ApproveMemberActivity.class);
				activityIntent.putExtra("memberId", StringUtil.toInt(extrasBean.getId()));
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(activityIntent);
			}
		}
	}

	/**
	 * Only the user-info reply is handled. The parsed UserBean replaces the cached user that the
	 * gates in onNotifyMessageOpened read.
	 */
	@Override
	public void onTaskComplete(String name, String response) {
		if("/api/appuser/info".equals(name)) {
			UserBean userBean = JsonUtil.parseObject(response, UserBean.class);
			MyApplication.getInstance().setUserInfo(userBean);
		}
	}

	/**
	 * Errors are ignored, so a failed refresh leaves the cached user unchanged.
	 */
	@Override
	public void onTaskError(String name, int statusCode, String desc) {
	}
}
