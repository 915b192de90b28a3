package com.galdaro.sns.module.cust;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.StubBackend;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The store staff 13800000001 (store 168) logged in on a fresh backend; steps the cust tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class CustTestBase {
    protected StubBackend backend;

    @Before
    public void logInStaff() {
        backend = TestSupport.startBackend();
        TestSupport.login(backend, "13800000001");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void waitForToast(String text) {
        try {
            TestSupport.idleUntil(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\" not shown; last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Waits until the list shows that many rows. */
    protected static RecyclerView waitForRows(Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.listView_rv);
        TestSupport.idleUntil(() -> rv.getChildCount() == count);
        return rv;
    }

    protected static String rowText(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog on screen. */
    protected static void pressDialog(int which) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        TestSupport.idleUntil(() -> true);
    }

    protected static void confirmDialog() {
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks an item of the list dialog (bottom menu, option list) on screen. */
    protected static void pickDialogItem(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        TestSupport.idleUntil(() -> true);
    }

    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The data of the backend's reply to a GET as the staff. */
    protected Object get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
            c.setRequestProperty("X-Authorization", "Bearer " + backend.db.tokenFor("13800000001"));
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("data");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
