/*
 * Checks the settings screen for the logged-in member: the header text, the activities its entries
 * start, the care-mode switch, and logging out, which must clear the push alias, the cached member
 * and the screen. Started activities are checked by class name from the next started intent,
 * without opening them.
 */
package com.galdaro.sns.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.jpush.JPushUtils;
import com.galdaro.sns.module.my.ui.AboutUsActivity;
import com.galdaro.sns.module.my.ui.AccountSecurityActivity;
import com.galdaro.sns.module.my.ui.SettingActivity;
import com.galdaro.sns.module.my.ui.UserInfoActivity;

import org.junit.Test;

import unnamed.CareModeUtil;

public class SettingTest extends MyTestBase {

    /** The header shows the member, the entries open their screens, care mode is saved. */
    @Test
    public void settingsEntries() {
        SettingActivity screen = open(SettingActivity.class);
        assertEquals("李会员", text(screen, R.id.userName_tv));
        // The phone number is masked to its first three and last four digits: 13800000002 becomes
        // 138****0002.
        assertEquals("138****0002", text(screen, R.id.phone_tv));

        click(screen, R.id.userInfo_rl);
        assertEquals(UserInfoActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        click(screen, R.id.resetPwd_tv);
        assertEquals(AccountSecurityActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        click(screen, R.id.aboutUs_tv);
        assertEquals(AboutUsActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        // Toggling care mode only tells the member to restart, but the flag itself is saved at
        // once.
        click(screen, R.id.careModel_cb);
        waitForToast("修改已生效,请关闭App之后重新打开");
        assertTrue(CareModeUtil.isCareModeEnabled());
    }

    /** 退出登录 removes the push alias, clears the member and closes the settings. */
    @Test
    public void logOut() {
        SettingActivity screen = open(SettingActivity.class);
        // The alias is set to the member's id 2, and the wait confirms that the backend registered
        // a device under it, so logout has an alias to remove.
        JPushUtils.setAlias(screen, 2);
        TestSupport.idleUntil(() -> backend.db.devices.containsKey(2));
        click(screen, R.id.logout_btn);
        waitForToast("退出登录成功");
        assertNull(MyApplication.getInstance().getUserInfo());
        assertEquals("点击登录", text(screen, R.id.userName_tv));
        assertTrue(screen.isFinishing());
        // The alias is kept under the key alias in the jpush_stand_in preferences; logout must
        // remove it.
        assertFalse(screen.getSharedPreferences("jpush_stand_in", 0).contains("alias"));
    }
}
