/*
 * Covers the logged-out account screens: login with its input checks, registration with an SMS
 * code and invite code, and password recovery followed by a login with the new password. The stub
 * backend's database supplies the SMS codes. It is read back to check the stored user, password,
 * invite id and token, while MyApplication holds the logged-in user. Every test starts with no
 * user, because the base class clears it before each one.
 */
package com.galdaro.sns.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.Db;
import com.galdaro.sns.module.main.ui.LoginActivity;
import com.galdaro.sns.module.main.ui.PwdFindActivity;
import com.galdaro.sns.module.main.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.CareModeUtil;

public class LoginRegisterTest extends MainAreaTest {

    /**
     * Fills both fields, ticks the agreement box and taps login, then returns at once. Callers
     * wait for the login reply themselves. Without the ticked box, login stops with a toast, as
     * the next test shows.
     */
    private LoginActivity logIn(String phone, String pwd) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.username_et, phone);
        type(login, R.id.password_et, pwd);
        ((CheckBox) login.findViewById(R.id.user_agreement_cb)).setChecked(true);
        click(login, R.id.login_btn);
        return login;
    }

    @Test
    public void loginKeepsUserAndToken() {
        LoginActivity login = logIn("13800000002", "123456");
        // Login completes asynchronously, and the user info being set on MyApplication marks its
        // end.
        TestSupport.idleUntil(() -> MyApplication.getInstance().getUserInfo() != null);

        assertEquals("李会员", MyApplication.getInstance().getUserInfo().getRealName());
        assertEquals(2, backend.db.userByToken(CareModeUtil.getToken()).id);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginNamesTheFirstMissingInput() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.login_btn);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.username_et, "13800000002");
        click(login, R.id.login_btn);
        assertEquals("登录密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password_et, "123456");
        click(login, R.id.login_btn);
        assertEquals("请同意《用户协议》《隐私政策》", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithTheSmsCodeLogsTheNewMemberIn() {
        RegisterActivity reg = open(RegisterActivity.class, new Intent());
        // The default invite code arrives from the backend. The test waits for it because
        // registration later stores it as the new user's invite id.
        TestSupport.idleUntil(() -> !reg.defaultInviteCode.isEmpty());
        String phone = "13900000009";
        type(reg, R.id.phone_et, phone);
        click(reg, R.id.sendSMS_btn);
        waitForToast(reg.getString(R.string.verification_code_send_success));
        // The send button stops taking taps once a code has gone out.
        assertFalse(reg.findViewById(R.id.sendSMS_btn).isClickable());

        // The code is read from the stub database in place of a real SMS.
        type(reg, R.id.verCode_et, backend.db.smsCode(phone));
        type(reg, R.id.password_et, "abc123");
        // Passwords that differ in one character produce the mismatch toast, and the next tap with
        // matching passwords succeeds.
        type(reg, R.id.password2_et, "abc124");
        ((CheckBox) reg.findViewById(R.id.user_agreement_cb)).setChecked(true);
        click(reg, R.id.register_btn);
        assertEquals(reg.getString(R.string.pwd_not_match), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.password2_et, "abc123");
        click(reg, R.id.register_btn);
        waitForToast("注册成功");

        Db.User created = backend.db.userByPhone(phone);
        assertEquals("abc123", created.password);
        // The invite code is a string on the screen but an int in the stored user.
        assertEquals(Integer.parseInt(reg.defaultInviteCode), created.inviteId);
        assertEquals(created.id, MyApplication.getInstance().getUserInfo().getId());
        assertEquals(created.id, backend.db.userByToken(CareModeUtil.getToken()).id);
        // The registration screen ends with RESULT_OK after a successful registration.
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
    }

    @Test
    public void recoveredPasswordLogsIn() {
        PwdFindActivity find = open(PwdFindActivity.class, new Intent());
        click(find, R.id.nextStep_btn);
        // Tapping next step before any code has been sent is refused with a toast.
        assertEquals("您还未发送验证码", ShadowToast.getTextOfLatestToast());
        type(find, R.id.phone_et, "13800000002");
        click(find, R.id.sendSMS_btn);
        waitForToast(find.getString(R.string.verification_code_send_success));
        type(find, R.id.verCode_et, backend.db.smsCode("13800000002"));
        click(find, R.id.nextStep_btn);
        // The second step replaces the first only after the code is accepted.
        TestSupport.idleUntil(() -> visible(find, R.id.step_2_ll));
        assertFalse(visible(find, R.id.step_1_ll));

        type(find, R.id.password_et, "654321");
        type(find, R.id.password2_et, "654321");
        click(find, R.id.submit_btn);
        waitForToast("修改成功");
        assertTrue(find.isFinishing());

        // Logging in as user 2 with the new password shows the change reached the stub database.
        logIn("13800000002", "654321");
        TestSupport.idleUntil(() -> MyApplication.getInstance().getUserInfo() != null);
        assertEquals(2, MyApplication.getInstance().getUserInfo().getId());
    }
}
