package com.galdaro.sns.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A fresh stand-in backend and a logged-out app (the bus's sticky login state included); steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainAreaTest {
    protected StubBackend backend;

    @Before
    public void startLoggedOut() {
        backend = TestSupport.startBackend();
        MyApplication.getInstance().setUserInfo(null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the next screen the activity opens and returns its intent. */
    protected static Intent waitForStart(Activity a) {
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    protected static boolean visible(Fragment f) {
        return f.getView().getVisibility() == View.VISIBLE;
    }

    protected static boolean shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
