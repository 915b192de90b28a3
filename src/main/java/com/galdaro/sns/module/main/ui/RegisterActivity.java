/*
 * Drives the sign-up screen: onCreate picks the normal or care layout, wires the views and fetches
 * a default invite code. Every server reply comes back through onTaskComplete or onTaskError and
 * is routed by its request path. Getting a code takes two calls: sendSmsCode checks the phone,
 * starts the button countdown and posts check_user, and only when that succeeds does
 * onTaskComplete post message/send; a failure in either step resets the button. submitRegister
 * validates the form, clears the old session and posts register, and that reply stores the user
 * and token, sets RESULT_OK and closes the screen.
 */
package com.galdaro.sns.module.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.jpush.JPushUtils;
import com.galdaro.sns.module.main.bean.InviteCodeBean;
import com.galdaro.sns.module.main.bean.LoginBean;

import java.util.HashMap;

import unnamed.ApiConfig;
import unnamed.CareModeUtil;
import unnamed.CountDownButtonTimer;
import unnamed.JsonParser;
import unnamed.JsonUtil;
import unnamed.PasswordVisibility;
import unnamed.PhoneValidator;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.TaskCallback;
import unnamed.ToastUtil;
import unnamed.UserSessionUtil;

// 本文件实现了注册界面的交互
public class RegisterActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
    // 本文件定义属性变量
    /**
     * Flipped before it is applied, so with the initial false the first tap passes true to
     * setVisibility.
     */
    public boolean pwdVisible =false, pwd2Visible = false;  // 本变量设置输入属性的显示状态
    public ImageView closeIv, showPwdIv, showPwd2Iv;  // 本变量设置关闭的按钮、输入可见按钮和不可见按钮
    public EditText phoneEt, verCodeEt, passwordEt, password2Et, inviteCodeEt;  // 本变量设置手机号输入、短信验证码输入、输入密码、确认密码、邀请码
    public Button sendSmsBtn, registerBtn; // 本变量设置发送短信按钮、 注册按钮
    public CheckBox userAgreementCb;  // 本变量设置【用户协议】
    public TextView fastLoginTv, agreementTv;  // 本变量设置快速登陆按钮设置【用户协议】显示文字
    /**
     * Replaced on each sendSmsCode call, and cancelled and nulled in onDestroy and when either SMS
     * request fails, so null means no countdown is being tracked.
     */
    public CountDownButtonTimer countDownTimer; // 本变量设置倒计时计数器
    public String placeholderText = ""; // 本变量设置文本占位
    /**
     * Set only from the default-invite-code reply, and only when that reply carries a non-empty
     * code; while it stays empty, submitRegister refuses a blank invite field.
     */
    public String defaultInviteCode = "";//默认邀请码

    @Override
    public void onClick(View v) {
        // Close and quick-login both just finish, returning to whichever screen started this one;
        // each eye icon flips its own flag first and then applies it to its own field.
        switch (v.getId()) {
            case R.id.close_iv:
                finish();
                break;
            case R.id.showPwd_iv:
                pwdVisible = !pwdVisible;
                PasswordVisibility.setVisibility(showPwdIv, passwordEt, pwdVisible);
                break;
            case R.id.showPwd2_iv:
                pwd2Visible = !pwd2Visible;
                PasswordVisibility.setVisibility(showPwd2Iv, password2Et, pwd2Visible);
                break;
            case R.id.sendSMS_btn:
                sendSmsCode(); // 发送短信
                break;
            case R.id.register_btn:
                submitRegister(); // 提交注册
                break;
            case R.id.fast_login_tv:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CareModeUtil.isCareMode()) {
            setContentView(R.layout.register_activity_care);//关怀版
        } else {
            setContentView(R.layout.register_activity);
        }
        // From API 21 the layout is drawn under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initViews();
        // Sent with an empty body at start-up; the answer arrives in onTaskComplete and fills
        // defaultInviteCode, while a failure is not matched in onTaskError and leaves the field
        // empty.
        RemoteCallUtil.postWithoutView(activity, "/api/public/appuser/default-invite-code", "", this);//获取默认邀请码
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    public void onTaskComplete(String url, String response) {
        // A successful check_user reply is the signal to send the SMS; the phone is read again
        // from the field at this moment, so edits made while the check was pending go into the
        // send request.
        if ("/api/public/appuser/check_user".equals(url)) {
            // 发送短信
            RequestParams params = new RequestParams();
            params.put("phone", phoneEt.getText().toString().trim());
            params.put("type", 0);
            RemoteCallUtil.postWithViewAndFlag(activity, null, true, "/api/public/message/send", params.build(), this);
        } else if ("/api/public/message/send".equals(url)) {
            // If parsing the reply fails, the exception is only printed and the user sees no toast
            // at all.
            if ("http://192.168.88.253:8060".equals(ApiConfig.getBaseUrl())) {
                try {
                    RequestParams params = JsonParser.parseObject(response);
                    ToastUtil.showDataToast(activity, params.getString("data"));//在本地的调试环境显示验证码，就不用再输入了
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showToast(activity, getString(R.string.verification_code_send_success));//正式环境
            }
        }else if("/api/public/appuser/register".equals(url)){
            // The steps run in order: the user object is stored, the push alias is bound to its
            // id, the token is saved, and RESULT_OK is set before finish so the caller sees
            // success.
            LoginBean loginBean = JsonUtil.fromJson(response, LoginBean.class);
            MyApplication.getInstance().setUserInfo(loginBean.getUser());//保存用户信息
            JPushUtils.setAlias(activity, loginBean.getUser().getId());//绑定用户id设备
            CareModeUtil.saveToken(loginBean.getToken());//保存令牌
            ToastUtil.showToast(activity, "注册成功");
            setResult(RESULT_OK);
            finish();
        } else if ("/api/public/appuser/default-invite-code".equals(url)) {
            InviteCodeBean inviteCodeBean = JsonUtil.fromJson(response, InviteCodeBean.class);
            // A null bean or blank code leaves any earlier value untouched.
            if(inviteCodeBean!=null&&!TextUtils.isEmpty(inviteCodeBean.getInviteCode())){
                defaultInviteCode = inviteCodeBean.getInviteCode();
            }

        }
    }

    @Override
    public void onTaskError(String url, int errCode, String errMsg) {
        // Only the two SMS steps are handled; errors from register or the invite-code fetch fall
        // through with nothing done here. The button is restored only if a countdown is still
        // tracked, getting its send label back and becoming clickable so a new code can be
        // requested.
        if ("/api/public/appuser/check_user".equals(url) || "/api/public/message/send".equals(url)) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                sendSmsBtn.setText(getText(R.string.send_sms));
                sendSmsBtn.setClickable(true);
            }
        }
    }

    // 启动短信计时器
    public final void sendSmsCode() {

        // Trimmed, so a field holding only spaces counts as empty.
        String phone = phoneEt.getText().toString().trim();

        // 判断是否输入手机号码
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "手机号码不能为空");
            return;
        }
        // 验证手机号码是否有效
        if (!PhoneValidator.isValid(activity, phone)) {
            // PhoneValidator decides validity; on a false result nothing is sent and no countdown
            // starts.
            return;
        }

        // 重置计时器
        countDownTimer = new CountDownButtonTimer(sendSmsBtn);
        // The countdown starts before check_user is even answered, so the button is busy from the
        // tap; onTaskError undoes it if either request fails.
        countDownTimer.start();

        // 通过用户信息检查帐号是否已注册
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The reply goes to onTaskComplete, which chains the actual SMS send.
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/public/appuser/check_user", params, this);
    }

    // 为 “用户协议” 和 “隐私政策” 设置点击跳转和文字颜色
    public final void setupAgreementSpans() {
        // Both links are found by their bracket characters, so the string must contain them: the
        // first pair via indexOf, the second via lastIndexOf. For a text like 同意《用户协议》和《隐私政策》 the
        // first span runs from 2 to 8 (end 7 plus one, so the closing bracket is included) and the
        // second from 9 to 15. With only one pair both spans land on the same range; with none,
        // start is -1 and setSpan rejects it.
        String text = getString(R.string.user_agreement_2);

        // 第一处《用户协议》
        int start1 = text.indexOf("《");
        int end1 = text.indexOf("》");
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        spBuilder.append(text);
        // 设置点击事件
        spBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, AgreementActivity.class);
                // AgreementActivity is told which document to show by type: 1 for the first
                // bracketed link, 2 for the second.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }, start1, end1 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置文字颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3C77C9"));
        spBuilder.setSpan(colorSpan, start1, end1 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 第二处《隐私政策》
        start1 = text.lastIndexOf("《");
        end1 = text.lastIndexOf("》");
        // 设置点击事件
        spBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, AgreementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        }, start1, end1 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置文字颜色
        spBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3C77C9")), start1, end1 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置可点击效果
        agreementTv.setText(spBuilder);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the text shows
        // colored but does nothing.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 初始化界面
    public final void initViews() {

        // Only views that react to taps get this activity as listener; the code, password, invite
        // and checkbox fields are just read later by submitRegister.
        closeIv = findViewById(R.id.close_iv);  // 定义【关闭】按钮
        closeIv.setOnClickListener(this); // 设置【关闭】按钮

        phoneEt = findViewById(R.id.phone_et);  // 定义【手机号码】输入
        verCodeEt = findViewById(R.id.verCode_et);  // 定义【短信验证码】输入

        sendSmsBtn = findViewById(R.id.sendSMS_btn);  // 定义【短信】按钮
        sendSmsBtn.setOnClickListener(this);  // 设置【短信】按钮

        passwordEt = findViewById(R.id.password_et);  // 设置【密码】输入
        showPwdIv = findViewById(R.id.showPwd_iv);//显示密码图标
        showPwdIv.setOnClickListener(this);//设置显示密码控制

        password2Et = findViewById(R.id.password2_et);  // 设置【确认密码】输入
        showPwd2Iv = findViewById(R.id.showPwd2_iv);
        showPwd2Iv.setOnClickListener(this);

        inviteCodeEt = findViewById(R.id.inviteCode_et);//邀请码
        userAgreementCb = findViewById(R.id.user_agreement_cb);  // 定义【用户协议】多选框
        registerBtn = findViewById(R.id.register_btn);  // 定义【注册】按钮
        registerBtn.setOnClickListener(this);

        fastLoginTv = findViewById(R.id.fast_login_tv);  // 定义【快速登陆】按钮
        fastLoginTv.setOnClickListener(this);  // 设置【快速登陆】按钮

        // setupAgreementSpans writes into agreementTv, so it must run after this lookup.
        agreementTv = findViewById(R.id.agreement_tv);  // 定义【用户协议】显示文字
        setupAgreementSpans();  // 为 “用户协议” 和 “隐私政策” 设置点击跳转和文字颜色
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and stops, so only one
     * message appears per tap; nothing is sent until every check passes.
     */
    public final void submitRegister() {
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "手机号码不能为空");
            return;
        }

        String verCode = verCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(verCode)) {
            ToastUtil.showToast(this, "验证码不能为空");
            return;
        }

        // Passwords are trimmed too, so outer spaces are dropped before the length check and
        // before sending.
        String pwd = passwordEt.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(this, "登录密码不能为空");
            return;
        }

        String pwd2 = password2Et.getText().toString().trim();
        if (TextUtils.isEmpty(pwd2)) {
            ToastUtil.showToast(this, "登录密码不能为空");
            return;
        }

        // Length is counted on the trimmed text: "  abc12  " becomes "abc12", 5 characters, and is
        // rejected; 6 to 20 inclusive pass.
        if (pwd.length() < 6 || pwd.length() > 20) {    // 判断使用输入符合要求的密码
            // 输入6-20个字符
            ToastUtil.showToast(this, getString(R.string.input_pwd));
            return;
        }

        // 判断两次密码是否相同
        if (!pwd.equals(pwd2)) {
            ToastUtil.showToast(this, getString(R.string.pwd_not_match));
            return;
        }

        String inviteCode = inviteCodeEt.getText().toString().trim();
        // A typed invite code always wins; a blank one falls back to defaultInviteCode, and only
        // when both are blank is registration blocked.
        if (TextUtils.isEmpty(inviteCode)) {
            if(TextUtils.isEmpty(defaultInviteCode)){
                ToastUtil.showToast(this, "邀请码不能为空");
                return;
            }else{
                inviteCode = defaultInviteCode;
            }
        }

        // 判断用户协议复选框是否选中
        if (!userAgreementCb.isChecked()) {
            ToastUtil.showToast(this, "请同意《用户协议》《隐私政策》");
            return;
        }
        // The stored session is cleared before the register call, so this happens even if that
        // call then fails.
        UserSessionUtil.clearSession(activity);
        //请求注册
        RequestParams params = new RequestParams();
        // The phone number is sent as the username, and the invite code goes in the inviteId
        // field.
        params.put("username", phone);
        params.put("password", pwd);
        params.put("code", verCode);
        params.put("inviteId", inviteCode);
        RemoteCallUtil.postWithoutView(activity, "/api/public/appuser/register", params.build(), this);
    }
}
