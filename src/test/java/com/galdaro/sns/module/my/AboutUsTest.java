package com.galdaro.sns.module.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.main.ui.WebViewActivity;
import com.galdaro.sns.module.my.ui.AboutUsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.VersionUtils;

public class AboutUsTest extends MyTestBase {

    /** Version line, the update check (up to date, then a newer version), the company page and the ten-tap server toast. */
    @Test
    public void aboutAndUpdateCheck() {
        AboutUsActivity screen = open(AboutUsActivity.class);
        assertEquals("Version  " + VersionUtils.getVersionName(screen), text(screen, R.id.versionName_tv));

        click(screen, R.id.update_rl);
        waitForToast("已是最新版本");
        JSONObject v = new JSONObject();
        v.put("versionCode", VersionUtils.getVersionCode(screen) + 1);
        v.put("versionName", "2.0.0");
        v.put("remark", "新增签到日历");
        v.put("url", backend.url() + "/files/none.apk");
        backend.db.appVersion = v;
        click(screen, R.id.update_rl);
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 2.0.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        click(screen, R.id.companyProfile_rl);
        Intent page = nextStarted(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.app.example/about-us/", page.getStringExtra("url"));

        for (int i = 0; i < 10; i++) {
            click(screen, R.id.versionName_tv);
        }
        waitForToast("正式服务器");
    }
}
