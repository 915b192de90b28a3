/*
 * Checks the about screen. Its version line shows the app's version name, and the update check
 * reports the app is up to date. The company row opens the web screen at the fixed about page, and
 * ten taps on the version line bring up the server toast.
 */
package com.galdaro.sns.module.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galdaro.sns.R;
import com.galdaro.sns.module.main.ui.WebViewActivity;
import com.galdaro.sns.module.my.ui.AboutUsActivity;

import org.junit.Test;

import unnamed.VersionUtils;

public class AboutUsTest extends MyTestBase {

    /** Version line, the update check (up to date), the company page and the ten-tap server toast. */
    @Test
    public void aboutAndUpdateCheck() {
        AboutUsActivity screen = open(AboutUsActivity.class);
        // The expected text is built from the running app's own version name, so it follows
        // whatever version the build carries.
        assertEquals("Version  " + VersionUtils.getVersionName(screen), text(screen, R.id.versionName_tv));

        click(screen, R.id.update_rl);
        waitForToast("已是最新版本");

        click(screen, R.id.companyProfile_rl);
        Intent page = nextStarted(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.app.example/about-us/", page.getStringExtra("url"));

        // The server toast is only awaited after the tenth tap.
        for (int i = 0; i < 10; i++) {
            click(screen, R.id.versionName_tv);
        }
        waitForToast("正式服务器");
    }
}
