/*
 * Covers the main screen: its bottom tabs switching between fragments found by tag, the update
 * dialog raised from the backend's version record, and the needLogin extra that sends the user to
 * the login screen. All of these run logged out.
 */
package com.galdaro.sns.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.main.ui.LoginActivity;
import com.galdaro.sns.module.main.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends MainAreaTest {

    @Test
    public void tabsShowOneFragmentEachAndKeepIt() {
        MainActivity main = open(MainActivity.class, new Intent());
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment mall = fm.findFragmentByTag("mallFragment");
        assertTrue(visible(mall));

        click(main, R.id.my_rb);
        Fragment my = fm.findFragmentByTag("myFragment");
        assertTrue(visible(my));
        assertFalse(visible(mall));

        // Going through another tab and back to mall shows that a switch hides every fragment but
        // the selected one.
        click(main, R.id.activity_rb);
        click(main, R.id.mall_rb);
        assertTrue(visible(mall));
        assertFalse(visible(my));
        assertFalse(visible(fm.findFragmentByTag("activityFragment")));
        click(main, R.id.my_rb);
        // The same instance comes back, so a tab's fragment is kept between switches, not rebuilt.
        assertSame(my, fm.findFragmentByTag("myFragment"));
        assertTrue(visible(my));
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        JSONObject v = new JSONObject();
        // A version code of 99 is treated as newer than the app's. The dialog title is built from
        // versionName and the message from remark.
        v.put("versionCode", 99);
        v.put("versionName", "9.9");
        v.put("remark", "修复已知问题");
        // The download URL points at the stub backend.
        v.put("url", backend.url() + "/files/update.apk");
        backend.db.appVersion = v;

        open(MainActivity.class, new Intent());
        // The version check runs asynchronously, so the test waits for the dialog to appear.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("发现新版本 9.9", dialog.getTitle().toString());
        assertEquals("修复已知问题", dialog.getMessage().toString());
    }

    @Test
    public void needLoginOpensTheLoginScreen() {
        MainActivity main = open(MainActivity.class, new Intent().putExtra("needLogin", true));
        assertEquals(LoginActivity.class.getName(), waitForStart(main).getComponent().getClassName());
    }
}
