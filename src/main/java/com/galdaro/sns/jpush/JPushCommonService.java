/*
 * Extends the JPush common service without overriding anything, adding only a log tag.
 */
package com.galdaro.sns.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushCommonService extends JCommonService {
	private static final String TAG = "JPushCommonService"; // 标签
}
