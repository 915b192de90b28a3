/*
 * Edits a clerk's two permissions, using the MemberInfoBean passed in the intent under extraKey.
 * onCreate must run readPermissions before initViews, because initViews sets the switches from the
 * two flags. Each switch tap flips its flag, and the flag stays the value that counts. Submit
 * joins the flags into a permission string and posts it with the member id. On success the screen
 * posts a CustEvent and closes.
 */
package com.galdaro.sns.module.cust.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.view.CustomSwitch;
import com.galdaro.sns.module.cust.bean.CustEvent;
import com.galdaro.sns.module.cust.bean.MemberInfoBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 修改店员配置页面
 */
public class ClerkDetailActivity extends BaseActivity implements TaskCallback, View.OnClickListener{

	public MemberInfoBean member;
	public CustomSwitch signInSwitch;
	public CustomSwitch verifySwitch;
	public Button submitBtn;
	public boolean signInEnabled = false;
	public boolean verifyEnabled = false;
	public String extraKey = "MemberInfo";//传递的key
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clerk_detail_activity);
		// The extra must be present; readPermissions calls member.getClerkPermission() right away
		// with no null check.
		member = (MemberInfoBean) getIntent().getSerializableExtra(extraKey);
		readPermissions();
		initTitleBar();
		initViews();
	}

	@Override
	public void onTaskComplete(String url, String result) {
		if("/api/store/clerk/update".equals(url)) {
			//刷新客户列表
			CustEvent event = new CustEvent();
			event.setMemberReflush(1);
			EventBus.getDefault().post(event);
			ToastUtil.show(activity, "\u4fee\u6539\u6743\u9650\u6210\u529f");
			this.finish();
		}
	}

	@Override
	public void onTaskError(String url, int code, String message) {

	}

	public final void readPermissions() {
		String permissionStr = member.getClerkPermission();
		if(!TextUtils.isEmpty(permissionStr)) {
			// This is a substring test, so "verifySign" found anywhere in the stored string turns
			// the flag on, whatever separator is used.
			if(permissionStr.contains("verifySign")) {
				signInEnabled = true;
			}
			if(permissionStr.contains("verifyOrder")) {
				verifyEnabled = true;
			}
		}
	}
	
	public final void initViews() {
		titleTextView.setText("\u5e97\u5458\u6743\u9650\u8bbe\u7f6e");
		signInSwitch = findViewById(R.id.signIn_switch);
		signInSwitch.setOnClickListener(this);
		verifySwitch = findViewById(R.id.verify_switch);
		verifySwitch.setOnClickListener(this);
		submitBtn = findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		signInSwitch.setChecked(signInEnabled);
		verifySwitch.setChecked(verifyEnabled);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			this.finish();
			break;
		case R.id.signIn_switch:
			// The flag is flipped first and the switch is then set to match it, so the view always
			// shows the flag's value.
			signInEnabled = !signInEnabled;
			signInSwitch.setChecked(signInEnabled);
			break;
		case R.id.verify_switch:
			verifyEnabled = !verifyEnabled;
			verifySwitch.setChecked(verifyEnabled);
			break;
		case R.id.submit_btn:
			submitPermissions();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the string from the two flags. Both on gives "verifySign,verifyOrder"; one on gives
	 * just that name; both off sends an empty string, which clears the permissions.
	 */
	public final void submitPermissions() {
		StringBuilder builder = new StringBuilder();
		if(signInEnabled && verifyEnabled) {
			builder.append("verifySign,verifyOrder");
		}
		else {
			if(signInEnabled) {
				builder.append("verifySign");
			}
			if(verifyEnabled) {
				builder.append("verifyOrder");
			}
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", member.getId());
		requestParams.put("clerkPermission", builder.toString());
		RemoteCallUtil.postWithoutView(activity, "/api/store/clerk/update", requestParams.build(), this);
	}

}
