/*
 * Covers two account-security flows for the logged-in member. Changing the password first fails on
 * a mismatched confirmation, then on a wrong current password, then succeeds. Closing the account
 * takes two steps: consent first, then the SMS code. Both flows end by checking the backend's user
 * record and that the screen has finished.
 */
package com.galdaro.sns.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.module.my.ui.AccountCancellationActivity;
import com.galdaro.sns.module.my.ui.AccountCancellationStep2Activity;
import com.galdaro.sns.module.my.ui.AccountSecurityActivity;
import com.galdaro.sns.module.my.ui.PwdResetActivity;

import org.junit.Test;

public class AccountTest extends MyTestBase {

    /** A mismatched confirmation and a wrong current password are refused, then the new password is set. */
    @Test
    public void changePassword() {
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        click(security, R.id.resetPwd_tv);
        // Each screen is opened from the intent the previous one started, so its extras come
        // along.
        PwdResetActivity screen = open(PwdResetActivity.class, nextStarted(security));
        type(screen, R.id.oldPassword_et, "654321");
        type(screen, R.id.password_et, "tea2026");
        type(screen, R.id.password2_et, "tea2025");
        click(screen, R.id.submit_btn);
        // The mismatch is reported with the app's own not-match message.
        waitForToast(screen.getString(R.string.pwd_not_match));

        // Only the confirmation is retyped, so the wrong current password now draws the refusal.
        type(screen, R.id.password2_et, "tea2026");
        click(screen, R.id.submit_btn);
        waitForToast("原密码错误");
        type(screen, R.id.oldPassword_et, "123456");
        click(screen, R.id.submit_btn);
        waitForToast("修改成功");
        assertTrue(screen.isFinishing());
        // The backend's stored password now equals the new one.
        assertEquals("tea2026", backend.db.userByPhone(MEMBER).password);
    }

    /** Step 1 wants the consent ticked; step 2 closes the account with the SMS code. */
    @Test
    public void cancelAccountInTwoSteps() {
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        click(security, R.id.cancellation_tv);
        AccountCancellationActivity step1 = open(AccountCancellationActivity.class, nextStarted(security));
        click(step1, R.id.cancellation_btn);
        waitForToast("请同意《账户注销重要提醒》");
        ((CheckBox) step1.findViewById(R.id.user_agreement_cb)).setChecked(true);
        // Once the box is ticked, the first step finishes and starts step two.
        click(step1, R.id.cancellation_btn);
        assertTrue(step1.isFinishing());

        AccountCancellationStep2Activity step2 = open(AccountCancellationStep2Activity.class, nextStarted(step1));
        assertEquals("李会员", text(step2, R.id.userName_tv));
        click(step2, R.id.sendSMS_btn);
        waitForToast(step2.getString(R.string.verification_code_send_success));
        // The code is read from the backend's record of the SMS just sent.
        type(step2, R.id.verCode_et, backend.db.smsCode(MEMBER));
        click(step2, R.id.sure_btn);
        waitForToast("注销用户账号成功");
        // After closing, the app holds no user info and the backend has no user for that phone.
        assertNull(MyApplication.getInstance().getUserInfo());
        assertNull(backend.db.userByPhone(MEMBER));
        assertTrue(step2.isFinishing());
    }
}
