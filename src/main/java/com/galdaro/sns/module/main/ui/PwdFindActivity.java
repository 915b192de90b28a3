/*
 * A two-step password reset screen: step 1 takes a phone number and SMS code, step 2 takes the new
 * password twice, and showStep switches between the two layouts. Sending a code starts a button
 * countdown and posts message/send; a successful reply sets codeSent. Next step then posts
 * message/valid, and its success shows step 2. Submit checks the inputs and posts update_password
 * with phone, code and new password, then toasts and finishes on success. Back, from the key or
 * the title bar, leaves step 2 for step 1 instead of closing. A failed send stops the countdown
 * and re-enables the button.
 */
package com.galdaro.sns.module.main.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;

import unnamed.ApiConfig;
import unnamed.CountDownButtonTimer;
import unnamed.JsonParser;
import unnamed.PhoneValidator;
import unnamed.PasswordVisibility;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.TaskCallback;
import unnamed.ToastUtil;
import unnamed.CareModeUtil;

/**
 * 忘记密码/找回密码页面
 */
public class PwdFindActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public EditText phoneEt, verCodeEt;
    public Button sendSmsButton, nextStepButton;
    public LinearLayout step1Layout, step2Layout;
    public EditText passwordEt, password2Et;
    public Button submitButton;
    public ImageView showPwdIcon, showPwd2Icon;

    /**
     * Either 1 or 2; it is written only by showStep.
     */
    public int step = 1;
    /**
     * Both start false (masked), so the first tap on an eye icon passes true to PasswordVisibility.
     */
    public boolean passwordShown = false, confirmPasswordShown = false;
    /**
     * Set only when the send request succeeds, and it stays true once set.
     */
    public boolean codeSent = false;
    /**
     * Non-null from a send click until the activity is destroyed or the send fails.
     */
    public CountDownButtonTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain every id that initViews looks up.
        if (CareModeUtil.isCareMode()) {
            setContentView(R.layout.pwd_find_activity_care);
        } else {
            setContentView(R.layout.pwd_find_activity);
        }
        initTitleBar();
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Going back to step 1 only changes layout visibility, so the typed fields are kept.
        if (1 == step) {
            finish();
        } else {
            showStep(1);
        }
    }

    public final void initViews() {
        titleTextView.setText(getString(R.string.find_pwd));

        phoneEt = findViewById(R.id.phone_et);
        verCodeEt = findViewById(R.id.verCode_et);
        sendSmsButton = findViewById(R.id.sendSMS_btn);
        sendSmsButton.setOnClickListener(this);
        nextStepButton = findViewById(R.id.nextStep_btn);
        nextStepButton.setOnClickListener(this);
        step1Layout = findViewById(R.id.step_1_ll);

        passwordEt = findViewById(R.id.password_et);
        showPwdIcon = findViewById(R.id.showPwd_iv);
        showPwdIcon.setOnClickListener(this);
        password2Et = findViewById(R.id.password2_et);
        showPwd2Icon = findViewById(R.id.showPwd2_iv);
        showPwd2Icon.setOnClickListener(this);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        step2Layout = findViewById(R.id.step_2_ll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendSMS_btn:
                sendVerificationCode();
                break;
            case R.id.nextStep_btn:
                // Checks run in order: code sent first, then phone, then code. The inputs are only
                // trimmed and tested for emptiness; the server decides whether the code is valid.
                if (!codeSent) {
                    ToastUtil.show(activity, "您还未发送验证码");
                    return;
                }
                String phone = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(activity, "手机号码不能为空");
                    return;
                }
                String verificationCode = verCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtil.show(PwdFindActivity.this, "验证码不能为空");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("phone", phone);
                params.put("code", verificationCode);
                // Success moves to step 2 via onTaskComplete. Failure leaves step 1 showing,
                // because onTaskError handles only the send request.
                RemoteCallUtil.postWithoutView(activity, "/api/public/message/valid", params.build(), this);
                break;
            case R.id.showPwd_iv:
                // The flag flips before the call, so the first tap passes true.
                passwordShown = !passwordShown;
                PasswordVisibility.update(showPwdIcon, passwordEt, passwordShown);
                break;
            case R.id.showPwd2_iv:
                confirmPasswordShown = !confirmPasswordShown;
                PasswordVisibility.update(showPwd2Icon, password2Et, confirmPasswordShown);
                break;
            case R.id.submit_btn:
                submitNewPassword();
                break;
            case R.id.title_back_iv:
                // Mirrors onBackPressed for the title bar's back icon.
                if (step == 1) {
                    finish();
                } else {
                    showStep(1);
                }
                break;
        }

    }

    public final void sendVerificationCode() {
        String phone = this.phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "手机号码不能为空");
            return;
        }
        if (!PhoneValidator.isValid(activity, phone)) {
            return;
        }
        // The countdown starts before the request so the button reacts at once; onTaskError
        // cancels it if the send fails.
        countDownTimer = new CountDownButtonTimer(this.sendSmsButton);
        countDownTimer.start();

        RequestParams params = new RequestParams();
        // Reads the field again, which gives the same trimmed value as phone.
        params.put("phone", this.phoneEt.getText().toString().trim());
        params.put("type", 1);
        RemoteCallUtil.postWithViewAndFlag(activity, null, true, "/api/public/message/send", params.build(), PwdFindActivity.this);
    }

    public final void showStep(int step) {
        this.step = step;
        if (1 == step) {
            step1Layout.setVisibility(View.VISIBLE);
            step2Layout.setVisibility(View.GONE);
        } else {
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.VISIBLE);
        }
    }

    public final void submitNewPassword() {
        String phone = this.phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(activity, "手机号码不能为空");
            return;
        }
        String verificationCode = this.verCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.show(activity, "验证码不能为空");
            return;
        }
        String newPassword = this.passwordEt.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(activity, "登录密码不能为空");
            return;
        }
        String confirmPassword = this.password2Et.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.show(activity, "确认密码不能为空");
            return;
        }
        // The range applies to the trimmed password, 6 to 20 inclusive: 5 characters are rejected,
        // 6 and 20 are accepted, 21 is rejected. Because this check comes before the match check,
        // a short password that also mismatches reports the length problem first.
        if (newPassword.length() < 6 || newPassword.length() > 20) {
            ToastUtil.show(activity, getString(R.string.input_pwd));
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.show(activity, getString(R.string.pwd_not_match));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", verificationCode);
        // The code is sent again with the new password; this method does not check step or
        // codeSent.
        params.put("newPassword", newPassword);
        RemoteCallUtil.postWithoutView(activity, "/api/public/appuser/update_password", params.build(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown started by sendVerificationCode when the activity is torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onTaskComplete(String url, String result) {
        if ("/api/public/message/send".equals(url)) {
            // Unlocks the next-step button's check in onClick.
            codeSent = true;
            // Only against this one fixed base URL, the reply's data field is shown in a long
            // toast in place of the usual success message; a parse failure is only logged.
            if ("http://203.0.113.10:8060".equals(ApiConfig.getBaseUrl())) {
                //用来测试 验证码发送是否成功
                try {
                    RequestParams json = JsonParser.parse(result);
                    ToastUtil.showLong(activity, json.getString("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(activity, getString(R.string.verification_code_send_success));
            }
        } else if ("/api/public/message/valid".equals(url)) {
            //验证后，显示第二步，设置新密码的页面
            showStep(2);
        } else if ("/api/public/appuser/update_password".equals(url)) {
            ToastUtil.show(activity, "修改成功");
            finish();
        }
    }

    @Override
    public void onTaskError(String url, int errorCode, String errorMsg) {
        // Only a failed send is handled; failures of validation or of the password update leave
        // the screen unchanged.
        if ("/api/public/message/send".equals(url)) {
            if (this.countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                // The countdown was cancelled mid-way, so the label and clickability are restored
                // by hand.
                sendSmsButton.setText(getText(R.string.send_sms));
                sendSmsButton.setClickable(true);
            }
        }
    }
}
