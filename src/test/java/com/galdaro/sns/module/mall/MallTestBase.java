package com.galdaro.sns.module.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.MallApi;
import com.galdaro.sns.backend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A fresh backend (member 13800000002, store staff 13800000001 of store 168) and the steps the mall tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestBase {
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

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void waitForToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void waitForText(Activity a, int id, String text) {
        TestSupport.idleUntil(() -> text.equals(text(a, id)));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static RecyclerView waitForRows(View root, int id, int count) {
        RecyclerView rv = root.findViewById(id);
        TestSupport.idleUntil(() -> rv.getChildCount() == count);
        return rv;
    }

    protected static String rowText(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.idleUntil(() -> true);
    }

    protected static void confirmDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> true);
    }

    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    protected static JSONObject order(int id) {
        for (JSONObject o : MallApi.orders) {
            if (o.getIntValue("id") == id) {
                return o;
            }
        }
        return null;
    }
}
