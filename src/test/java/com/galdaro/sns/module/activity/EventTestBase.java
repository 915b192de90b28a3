package com.galdaro.sns.module.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.EventApi;
import com.galdaro.sns.backend.StubBackend;
import com.galdaro.sns.module.activity.ui.EventDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A fresh backend (store 168: staff 13800000001, member 13800000002; events 801-806) and shared steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class EventTestBase {
    protected static final String MEMBER = "13800000002", STAFF = "13800000001";
    protected StubBackend backend;

    @Before
    public void startBackend() {
        backend = TestSupport.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The detail screen of an event, once its reply is shown. */
    protected static EventDetailActivity detail(int id) {
        EventDetailActivity d = open(EventDetailActivity.class, new Intent().putExtra("activityId", id));
        TestSupport.idleUntil(() -> !text(d, R.id.name_tv).isEmpty());
        return d;
    }

    protected static EventApi.Event event(int id) {
        for (EventApi.Event e : EventApi.events) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    protected static void waitForToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.idleUntil(() -> true);
    }

    protected static Intent waitForStart(Activity a) {
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    protected static RecyclerView waitForRows(View root, int count) {
        RecyclerView rv = root.findViewById(R.id.listView_rv);
        TestSupport.idleUntil(() -> rv.getChildCount() == count);
        return rv;
    }

    protected static String rowText(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }
}
