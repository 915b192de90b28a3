/*
 * Lets a logged-in user change their password. It has three password fields, each with an eye icon
 * that shows or hides its text, and a submit button. attemptPasswordReset checks the input on the
 * client and posts the user id with the old and new passwords. The success reply shows a toast and
 * closes the screen, while an error reply changes nothing here.
 */
package com.galdaro.sns.module.my.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;

import unnamed.PasswordVisibility;
import unnamed.RequestParams;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 修改密码
 */
public class PwdResetActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public EditText oldPwdEt;
    public ImageView showOldPwdIv;
    public EditText pwdEt;
    public ImageView showPwdIv;
    public EditText pwd2Et;
    public ImageView showPwd2Iv;
    public Button submitBtn;

    /**
     * Each flag starts true and is flipped before it is passed to PasswordVisibility, so the first
     * tap on an eye icon passes false.
     */
    public boolean oldPwdVisible = true;
    public boolean pwdVisible = true;
    public boolean pwd2Visible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_reset_activity);
        initTitleBar();
        initViews();
    }

    public final void initViews() {
        titleTextView.setText(getString(R.string.reset_pwd));
        oldPwdEt = findViewById(R.id.oldPassword_et);
        showOldPwdIv = findViewById(R.id.showOldPwd_iv);
        showOldPwdIv.setOnClickListener(this);
        pwdEt = findViewById(R.id.password_et);
        showPwdIv = findViewById(R.id.showPwd_iv);
        showPwdIv.setOnClickListener(this);
        pwd2Et = findViewById(R.id.password2_et);
        showPwd2Iv = findViewById(R.id.showPwd2_iv);
        showPwd2Iv.setOnClickListener(this);
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.showOldPwd_iv:
                // The flag is toggled first and then applied, so the field and its icon always
                // follow the flag's new value.
                oldPwdVisible = !oldPwdVisible;
                PasswordVisibility.setPasswordVisible(showOldPwdIv, oldPwdEt, oldPwdVisible);
                break;
            case R.id.showPwd_iv:
                pwdVisible = !pwdVisible;
                PasswordVisibility.setPasswordVisible(showPwdIv, pwdEt, pwdVisible);
                break;
            case R.id.showPwd2_iv:
                pwd2Visible = !pwd2Visible;
                PasswordVisibility.setPasswordVisible(showPwd2Iv, pwd2Et, pwd2Visible);
                break;
            case R.id.submit_btn:
                attemptPasswordReset();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in a fixed order, and the first failure shows its toast and stops. The order
     * is: logged in, current password non-empty, new password non-empty, confirmation non-empty,
     * new password length, new password matches confirmation.
     */
    public final void attemptPasswordReset() {
        if (MyApplication.getInstance().getUserInfo() == null) {
            ToastUtil.show(activity, "你已退出登录,请重新登录后再试");
            return;
        }
        // Each value is trimmed before it is checked and sent, so a field holding only spaces
        // counts as empty. Spaces at either end are never part of the password that is sent.
        String oldPwdStr = oldPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwdStr)) {
            ToastUtil.show(activity, "当前密码不能为空");
            return;
        }
        String pwdStr = pwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(pwdStr)) {
            ToastUtil.show(activity, "新密码不能为空");
            return;
        }
        String pwd2Str = pwd2Et.getText().toString().trim();
        if (TextUtils.isEmpty(pwd2Str)) {
            ToastUtil.show(activity, "确认密码不能为空");
            return;
        }
        // The length is checked after trimming and must be 6 to 20 characters inclusive. "abc12"
        // is rejected at 5, and " abc123 " passes at 6. The old password gets no length check.
        if (pwdStr.length() < 6 || pwdStr.length() > 20) {
            ToastUtil.show(activity, getString(R.string.input_pwd));
            return;
        }
        // The length is checked on the new password only, but since both must be equal, the
        // confirmation is held to the same range.
        if (!pwdStr.equals(pwd2Str)) {
            ToastUtil.show(activity, getString(R.string.pwd_not_match));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getUserInfo().getId());
        params.put("oldPassword", oldPwdStr);
        params.put("newPassword", pwdStr);
        // The user id is read again here; the null check at the top of this method keeps this
        // dereference from failing.
        RemoteCallUtil.postWithoutView(activity, "/api/public/appuser/update_password", params.toMap(), this);
    }

    @Override
    public void onTaskComplete(String url, String response) {
        // Success is known only from this callback, so the toast and finish wait for the server
        // reply rather than following the post at once.
        if ("/api/public/appuser/update_password".equals(url)) {
            ToastUtil.show(activity, "修改成功");
            finish();
        }
    }

    @Override
    public void onTaskError(String url, int code, String msg) {

    }
}
