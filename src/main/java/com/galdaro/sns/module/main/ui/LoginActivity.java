/*
 * Login screen: checks that the phone number and password are filled in and the agreement box is
 * ticked, then posts the credentials to "/api/public/appuser/login". A successful reply stores the
 * user and token, sets the push alias, posts a MallEvent on EventBus and closes the screen.
 * Registration is started for a result, and a RESULT_OK coming back for requestCode closes this
 * screen too. Care mode picks a different layout, so both layouts must carry the view ids that
 * initViews looks up.
 */
package com.galdaro.sns.module.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.galdaro.sns.module.main.bean.LoginBean;
import com.galdaro.sns.module.main.bean.UserBean;
import com.galdaro.sns.module.mall.bean.MallEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.JsonParser;
import unnamed.JsonUtil;
import unnamed.KeyboardUtil;
import unnamed.PasswordVisibility;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;
import unnamed.CareModeUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    private EditText usernameEt;
    private EditText passwordEt;
    private ImageView showPwdIv;
    /**
     * The first tap flips this to true (shown) before it is applied.
     */
    private boolean pwdVisible = false;
    private CheckBox agreementCb;
    private TextView agreementTv;
    private Button loginBtn;
    private TextView fastRegisterTv;
    private TextView forgetPwdTv;
    private ImageView closeIv;
    /**
     * Shared by startActivityForResult and onActivityResult; the two must match for a finished
     * registration to close this screen.
     */
    private int requestCode = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Care mode is read once here, so switching it later does not change the layout of a
        // screen that is already open.
        if (CareModeUtil.isCareMode()) {
            setContentView(R.layout.login_activity_care);
        } else {
            setContentView(R.layout.login_activity);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 内容延伸到状态栏下方，状态栏透明
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares against the field, which the parameter of the same name shadows;
        // this.requestCode is 1001.
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showPwd_iv:
                pwdVisible = !pwdVisible;
                PasswordVisibility.apply(showPwdIv, passwordEt, pwdVisible);
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.fast_register_tv:
                // Started for a result so that onActivityResult can close login once registration
                // reports RESULT_OK.
                startActivityForResult(new Intent(activity, RegisterActivity.class), requestCode);
                break;
            case R.id.forget_pwd_tv:
                // Password recovery is started without a result, so login stays open behind it.
                startActivity(new Intent(activity, PwdFindActivity.class));
                break;
            case R.id.close_iv:
                finish();
                break;
        }
    }

    @Override
    public void onTaskComplete(String action, String result) {
        if ("/api/public/appuser/login".equals(action)) {
            LoginBean loginBean = JsonUtil.fromJson(result, LoginBean.class);
            // The user from the reply goes to MyApplication and its id to JPushUtils.setAlias
            // before the token is saved.
            UserBean userBean = loginBean.getUser();
            MyApplication.getInstance().setUserInfo(userBean);
            JPushUtils.setAlias(activity, userBean.getId());
            CareModeUtil.saveToken(loginBean.getToken());
            // mallGoodsReflush is set to 1 and the event is posted on EventBus before the screen
            // closes.
            MallEvent mallEvent = new MallEvent();
            mallEvent.setMallGoodsReflush(1);
            EventBus.getDefault().post(mallEvent);
            finish();
        }
    }

    /**
     * Login failures are not handled here; the screen stays open with the entered values.
     */
    @Override
    public void onTaskError(String action, int code, String msg) {

    }

    private void setupAgreementText() {
        // Built like the launch screen's agreement text: the first 《…》 pair opens the agreement
        // (type 1) and the last pair opens the privacy policy (type 2), each coloured and linked,
        // with brackets included through endPosition + 1.
        String content = getString(R.string.user_agreement_2);
        int startPosition = content.indexOf("《");
        int endPosition = content.indexOf("》");
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, AgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }, startPosition, endPosition + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3C77C9"));
        style.setSpan(colorSpan, startPosition, endPosition + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        startPosition = content.lastIndexOf("《");
        endPosition = content.lastIndexOf("》");

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, AgreementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        }, startPosition, endPosition + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#3C77C9")), startPosition, endPosition + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        agreementTv.setText(style);
        // Needed so taps reach the ClickableSpans.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initViews() {
        closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);
        usernameEt = findViewById(R.id.username_et);
        passwordEt = findViewById(R.id.password_et);
        showPwdIv = findViewById(R.id.showPwd_iv);
        showPwdIv.setOnClickListener(this);
        agreementCb = findViewById(R.id.user_agreement_cb);
        agreementTv = findViewById(R.id.agreement_tv);
        loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        fastRegisterTv = findViewById(R.id.fast_register_tv);
        fastRegisterTv.setOnClickListener(this);
        forgetPwdTv = findViewById(R.id.forget_pwd_tv);
        forgetPwdTv.setOnClickListener(this);
        // Runs after agreementTv is looked up, since setupAgreementText writes into it.
        setupAgreementText();
    }

    private void login() {
        // Both inputs are trimmed, so a value of only spaces counts as empty, e.g. "  " becomes ""
        // and shows the first toast.
        String username = usernameEt.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(this, "手机号码不能为空");
            return;
        }
        String pwd = passwordEt.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this, "登录密码不能为空");
            return;
        }
        // The agreement box is checked last, so toasts appear in field order: phone, then
        // password, then agreement.
        if (!agreementCb.isChecked()) {
            ToastUtil.show(this, "请同意《用户协议》《隐私政策》");
            return;
        }
        // The keyboard is hidden only once every check passes, so a failed check leaves it as it
        // was.
        KeyboardUtil.hideSoftInput(activity);
        // LoginBean doubles as the request body; only username and password are set before
        // JsonParser.toJson turns it into JSON.
        LoginBean user = new LoginBean();
        user.setUsername(username);
        user.setPassword(pwd);
        RemoteCallUtil.postWithoutView(activity, "/api/public/appuser/login", JsonParser.toJson(user), this);
    }
}
