/*
 * Lets a store review a member's pending application. onCreate builds the member's info URL from
 * the "memberId" extra and requests it, and the reply is parsed into member and shown by fillData.
 * The refuse and agree buttons open a confirm dialog, which posts to "/api/store/user/check" with
 * the member id and an action of -1 or 1. On success the screen posts a CustEvent on EventBus and
 * closes. The phone icon opens the dialer for the member's number. Both the submit and the call
 * actions do nothing useful until member has loaded.
 */
package com.galdaro.sns.module.cust.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.SexData;
import com.galdaro.sns.common.view.CircleImageView;
import com.galdaro.sns.module.cust.bean.CustEvent;
import com.galdaro.sns.module.cust.bean.MemberDetailBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.DialogUtil;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 审批会员
 */
public class ApproveMemberActivity extends BaseActivity implements TaskCallback, View.OnClickListener {

	public CircleImageView userIcon;
	public EditText usernameEdit;
	public EditText sexEdit;
	public EditText birthdayEdit;
	public EditText areasEdit;
	public EditText addressEdit;
	public EditText phoneEdit;
	public Button refuseBtn;
	public Button agreeBtn;
	public MemberDetailBean member;
	/**
	 * Holds the exact URL built in onCreate, so onTaskComplete can tell the info reply apart from
	 * the check reply by comparing strings.
	 */
	public String requestUrl = "";
	public String[] permissions = {Manifest.permission.CALL_PHONE};//所需运行时权限

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approve_member_activity);
		initTitleBar();
		initViews();
		// A missing extra gives 0, so the request goes to "/api/store/user-info/0". For a memberId
		// of 42 the URL becomes "/api/store/user-info/42".
		int memberId = getIntent().getIntExtra("memberId", 0);
		requestUrl = "/api/store/user-info/{uid}".replace("{uid}", String.valueOf(memberId));
		RemoteCallUtil.requestWithParamsNoView(activity, requestUrl, null, this);
		ImageUtils.requestPermissionsWithRationale(activity, permissions, "\u8bf7\u5141\u8bb8App\u83b7\u53d6\u62e8\u6253\u7535\u8bdd\u7684\u6743\u9650\u4ee5\u65b9\u4fbf\u60a8\u8ddf\u5ba2\u6237\u8054\u7cfb\u3002", null);
	}

	@Override
	public void onTaskComplete(String url, String result) {
		if(requestUrl.equals(url)) {
			// If parsing yields null, member stays null and the fields stay blank; submitAudit and
			// the call button both check for that.
			member = JsonUtil.parseObject(result, MemberDetailBean.class);
			if(member != null) {
				fillData();
			}
		}
		else if("/api/store/user/check".equals(url)) {
			//刷新客户列表
			CustEvent event = new CustEvent();
			event.setMemberReflush(1);
			// The event is posted before finish() so that subscribers are told about the change as
			// this screen closes.
			EventBus.getDefault().post(event);
			ToastUtil.show(activity, "\u64cd\u4f5c\u6210\u529f");
			this.finish();
		}
	}

	@Override
	public void onTaskError(String url, int code, String message) {

	}

	public final void initViews() {
		titleTextView.setText("\u672a\u5ba1\u6279\u4f1a\u5458\u4fe1\u606f");
		userIcon = findViewById(R.id.userIcon_iv);
		userIcon.setOnClickListener(this);
		usernameEdit = findViewById(R.id.username_et);
		sexEdit = findViewById(R.id.sex_et);
		birthdayEdit = findViewById(R.id.birthday_et);
		areasEdit = findViewById(R.id.areas_et);
		addressEdit = findViewById(R.id.address_et);
		phoneEdit = findViewById(R.id.phone_et);
		refuseBtn = findViewById(R.id.refuse_btn);
		refuseBtn.setOnClickListener(this);
		agreeBtn = findViewById(R.id.agree_btn);
		agreeBtn.setOnClickListener(this);
		findViewById(R.id.userPhoneCall_iv).setOnClickListener(this);
	}

	public final void fillData() {
		ImageUtils.loadImage(activity, userIcon, member.getAvatar());
		usernameEdit.setText(StringUtil.nullToEmpty(member.getRealName()));
		sexEdit.setText(StringUtil.nullToEmpty(SexData.getSexName(member.getSex())));
		birthdayEdit.setText(StringUtil.nullToEmpty(member.getBirthday()));
		areasEdit.setText(StringUtil.nullToEmpty(member.getAreas()));
		addressEdit.setText(StringUtil.nullToEmpty(member.getAddress()));
		phoneEdit.setText(StringUtil.nullToEmpty(member.getPhone()));
	}

	/**
	 * The action is -1 for refuse, and any other value uses the agree message; onClick only passes
	 * -1 or 1. It is final so the dialog's listener can send it.
	 */
	public final void submitAudit(final int action) {
		// Nothing to submit until the member info has loaded.
		if(member == null) {
			return;
		}
		String message = "";
		if(-1 == action) {//拒绝申请
			message = "\u60a8\u5c06\u62d2\u7edd\u8be5\u7528\u6237\u7684\u7ed1\u5b9a\u95e8\u5e97\u7684\u7533\u8bf7,\u786e\u8ba4\u63d0\u4ea4\u5417?";
		}
		else {
			message = "\u60a8\u5c06\u540c\u610f\u8be5\u7528\u6237\u7684\u7ed1\u5b9a\u95e8\u5e97\u7684\u7533\u8bf7,\u786e\u8ba4\u63d0\u4ea4\u5417?";
		}
		DialogUtil.showConfirmDialog(activity, "\u6e29\u99a8\u63d0\u793a", message, new DialogUtil.ConfirmListener() {
			@Override
			public void onConfirm() {
				RequestParams params = new RequestParams();
				// member is read when the user confirms, not when the dialog opens. The earlier
				// null check is what makes this call safe.
				params.put("uid", member.getId());
				params.put("action", action);
				//审核
				RemoteCallUtil.postWithoutView(activity, "/api/store/user/check", params.build(), ApproveMemberActivity.this);
			}

			@Override
			public void onCancel() {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_iv:
				this.finish();
				break;
			case R.id.userPhoneCall_iv:
				// Covers both a member that has not loaded yet and a member with no phone number,
				// so no empty "tel:" URI is ever built.
				if(member == null || TextUtils.isEmpty(member.getPhone())) {
					ToastUtil.show(this, "\u8be5\u5ba2\u6237\u6ca1\u6709\u53f7\u7801");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + member.getPhone()));
				this.startActivity(intent);
				break;
			case R.id.refuse_btn:
				submitAudit(-1);
				break;
			case R.id.agree_btn:
				submitAudit(1);
				break;
			default:
				break;
		}
	}


}
