/*
 * Second step of account cancellation: shows the logged-in user's avatar and name, sends an SMS
 * code to the user's phone, and posts the entered code to the close-account endpoint. isSure
 * blocks the confirm button until a send request has succeeded. countDownTimer runs the countdown
 * on the send button and is cancelled when sending fails or the activity is destroyed. Both
 * requests report back through onTaskComplete and onTaskError, told apart by path, and a
 * successful close clears the stored user and finishes the screen.
 */
package com.galdaro.sns.module.my.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.view.CircleImageView;
import com.galdaro.sns.module.main.bean.UserBean;

import unnamed.ApiConfig;
import unnamed.CountDownButtonTimer;
import unnamed.ImageUtils;
import unnamed.JsonParser;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * <p>ClassName: AccountCancellationStep2Activity</p>
 * <p>Description: (账户注销验证)</p>
 */
public class AccountCancellationStep2Activity extends BaseActivity implements View.OnClickListener, TaskCallback {

    /**
     * Read once in initViews; it stays null when no user is logged in, and sendSmsCode checks for
     * that.
     */
    public UserBean user;

    public CircleImageView avatarIv;
    public TextView userNameTv;
    public EditText verCodeEt;
    public Button sendSmsBtn; // 发送验证码
    public Button sureBtn;

    public CountDownButtonTimer countDownTimer;  // 定时器
    /**
     * Set true only when a send-code request completes and never set back, so one successful send
     * allows any number of confirm attempts.
     */
    public boolean isSure = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_cancellation_step2_activity);
        initTitleBar();
        initViews();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.sendSMS_btn:
                sendSmsCode();
                break;
            case R.id.sure_btn:
                if (!isSure) {
                    ToastUtil.show(activity, "您还未发送验证码");
                    return;
                }

                // Trimmed, so a code made only of spaces counts as empty.
                String verificationCode = verCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtil.show(this, "验证码不能为空");
                    return;
                }

                RequestParams params = new RequestParams();
                params.put("code", verificationCode);

                RemoteCallUtil.postWithoutView(activity, "/api/appuser/close", params.toMap(), this);
                break;
        }
    }

    /**
     * Cancels any running countdown so it does not keep running after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onTaskComplete(String taskId, String result) {
        if ("/api/public/message/send".equals(taskId)) { // 发送验证码完成
            isSure = true;

            // When the base URL is the address AboutUsActivity labels as the internal test server,
            // the reply's data field is shown in a long toast in place of the usual success
            // message; a parse failure there is only logged.
            if ("http://192.168.88.253:8060".equals(ApiConfig.getBaseUrl())) {
                try {
                    RequestParams params = JsonParser.parseParams(result);
                    ToastUtil.showLong(activity, params.getString("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(activity, getString(R.string.verification_code_send_success));
            }
        } else if ("/api/appuser/close".equals(taskId)) {
            // On success, the stored user is set to null and this screen closes; step 1 already
            // closed itself, so it does not reappear.
            ToastUtil.show(activity, "注销用户账号成功");

            MyApplication.getInstance().setUserInfo(null);
            finish();
        }
    }

    @Override
    public void onTaskError(String taskId, int errorCode, String errorMessage) {
        // Only a failed send is handled. It resets the send button, and the null check skips the
        // reset if no timer is running. isSure keeps its earlier value.
        if ("/api/public/message/send".equals(taskId)) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
                sendSmsBtn.setText(getText(R.string.send_sms));
                sendSmsBtn.setClickable(true);
            }
        }
    }


    public final void initViews() {
        avatarIv = findViewById(R.id.userIcon_iv);
        userNameTv = findViewById(R.id.userName_tv);

        verCodeEt = findViewById(R.id.verCode_et);

        sendSmsBtn = findViewById(R.id.sendSMS_btn);
        sendSmsBtn.setOnClickListener(this);

        sureBtn = findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(this);

        user = MyApplication.getInstance().getUserInfo();

        // With no user, the avatar and name stay unset and the screen stays open; sendSmsCode
        // repeats the same check.
        if (null == user) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
            return;
        }

        ImageUtils.loadImage(activity, avatarIv, user.getAvatar());
        userNameTv.setText(StringUtil.defaultIfEmpty(user.getRealName(), "用户未命名"));

    }

    // 发送验证码
    public final void sendSmsCode() {
        if (null == user) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
            return;
        }
        // The countdown starts before the request goes out, and onTaskError cancels it if sending
        // fails; each call puts a new timer in the field.
        countDownTimer = new CountDownButtonTimer(sendSmsBtn);
        countDownTimer.start();

        RequestParams params = new RequestParams();
        params.put("phone", user.getPhone());
        params.put("type", 1);

        RemoteCallUtil.postWithViewAndFlag(activity, null, true, "/api/public/message/send", params.toMap(), this);
    }

}
