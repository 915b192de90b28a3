package com.galdaro.sns.module.point;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A fresh backend per test; member 13800000002 (id 2) or store staff 13800000001 logs in. */
@RunWith(RobolectricTestRunner.class)
public abstract class PointTestBase {
    protected static final String MEMBER = "13800000002", STAFF = "13800000001";
    protected StubBackend backend;

    @Before
    public void startBackend() {
        backend = TestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected void login(String phone) {
        TestSupport.login(backend, phone);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void waitForToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static RecyclerView waitForRows(View root, int listId, int count) {
        RecyclerView rv = root.findViewById(listId);
        TestSupport.idleUntil(() -> rv.getChildCount() == count);
        return rv;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String rowText(RecyclerView rv, int row, int id) {
        return text(rv.getChildAt(row), id);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestSupport.idleUntil(() -> true);
    }

    protected static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    protected static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    /** Picks an item of the list dialog (bottom menu, option list) on screen. */
    protected static void pickDialogItem(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        TestSupport.idleUntil(() -> true);
    }

    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
