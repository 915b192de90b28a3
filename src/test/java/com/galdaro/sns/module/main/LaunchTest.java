/*
 * Checks the launch screen's three paths: the consent overlay, the restore of a stored login, and
 * the first-launch guide leading to the main screen. The agreement flag, first-launch flag and
 * token kept by CareModeUtil decide which path runs. Tests that skip the overlay therefore set
 * them before opening the screen. The stub backend's database confirms that a token was exchanged.
 */
package com.galdaro.sns.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.main.ui.AgreementActivity;
import com.galdaro.sns.module.main.ui.GuideActivity;
import com.galdaro.sns.module.main.ui.LaunchActivity;
import com.galdaro.sns.module.main.ui.MainActivity;

import org.junit.Test;

import unnamed.CareModeUtil;

public class LaunchTest extends MainAreaTest {

    @Test
    public void agreeingStoresConsentAndGoesToTheGuide() {
        LaunchActivity launch = open(LaunchActivity.class, new Intent());
        assertTrue(visible(launch, R.id.agree_rl));
        TextView content = launch.findViewById(R.id.content_tv);
        // The consent text carries clickable spans and the second one is taken here, so the text
        // must hold at least two.
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        spans[1].onClick(content);
        Intent privacy = shadowOf(launch).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), privacy.getComponent().getClassName());
        // The type extra 2 marks the privacy-policy page.
        assertEquals(2, privacy.getIntExtra("type", 0));

        click(launch, R.id.agree_yes_tv);

        assertFalse(visible(launch, R.id.agree_rl));
        assertTrue(CareModeUtil.isAgreementAccepted());
        // The guide comes next because the first-launch flag is still at its default in this test.
        assertEquals(GuideActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        LaunchActivity launch = open(LaunchActivity.class, new Intent());
        click(launch, R.id.agree_no_tv);
        assertTrue(launch.isFinishing());
        assertFalse(CareModeUtil.isAgreementAccepted());
        // Refusing finishes the screen without starting another one or recording acceptance.
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void storedTokenRestoresUserAndStoreThenMainOpens() {
        CareModeUtil.acceptAgreement();
        CareModeUtil.setFirstLaunch(false);
        // The member's token is taken from the stub database and saved in CareModeUtil, just as a
        // prior login would leave it.
        String old = backend.db.tokenFor("13800000002");
        CareModeUtil.saveToken(old);

        LaunchActivity launch = open(LaunchActivity.class, new Intent());
        // The launch restores the user and the store asynchronously, and the store info being set
        // is what the test waits on before checking both.
        TestSupport.idleUntil(() -> MyApplication.getInstance().getStoreInfo() != null);

        assertEquals(2, MyApplication.getInstance().getUserInfo().getId());
        assertEquals("星河旗舰店", MyApplication.getInstance().getStoreInfo().getName());
        // The old token no longer finds a user while the saved one finds user 2, so the launch
        // exchanged it for a new token and stored that.
        assertNull(backend.db.userByToken(old));
        assertEquals(2, backend.db.userByToken(CareModeUtil.getToken()).id);
        assertEquals(MainActivity.class.getName(), waitForStart(launch).getComponent().getClassName());
    }

    @Test
    public void firstLaunchGoesThroughTheGuideToTheMainScreen() {
        CareModeUtil.acceptAgreement();
        // Only the agreement is accepted and the first-launch flag stays set, so the guide comes
        // before the main screen.
        LaunchActivity launch = open(LaunchActivity.class, new Intent());
        Intent toGuide = shadowOf(launch).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = open(GuideActivity.class, toGuide);
        click(guide, R.id.enter_btn);

        Intent toMain = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Entering from the guide clears the first-launch flag, so later launches skip the guide.
        assertFalse(CareModeUtil.isFirstLaunch());
        MainActivity main = open(MainActivity.class, toMain);
        assertTrue(visible(main.getSupportFragmentManager().findFragmentByTag("mallFragment")));
    }
}
