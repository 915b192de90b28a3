package com.galdaro.sns.module.livedata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.LiveStockApi;
import com.galdaro.sns.backend.StubBackend;
import com.galdaro.sns.module.livedata.bean.LiveDataListBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store staff 13800000001 (store 168, live switch on) logged in on a fresh backend; shared steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class LiveTestBase {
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

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static RecyclerView waitForRows(Activity a, int count) {
        return waitForRows(a.getWindow().getDecorView(), count);
    }

    protected static void waitForToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static RecyclerView waitForRows(View root, int count) {
        RecyclerView rv = root.findViewById(R.id.listView_rv);
        TestSupport.idleUntil(() -> rv.getChildCount() == count);
        return rv;
    }

    protected static String rowText(RecyclerView rv, int row, int id) {
        return text(rv.getChildAt(row), id);
    }

    protected static Intent nextStarted(Activity a) {
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The seeded session with this id, as the list reply hands it over. */
    protected static LiveDataListBean live(int id) {
        return LiveStockApi.lives.stream().filter(l -> l.getIntValue("id") == id).findFirst()
                .map(l -> JSON.toJavaObject(l, LiveDataListBean.class)).get();
    }

    protected static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return c;
    }

    protected static String ymd(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Taps the date view and picks the day in the date picker that opens. */
    protected static void pickDate(Activity a, int id, Calendar day) {
        click(a, id);
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        ((NumberPicker) root.findViewWithTag("year")).setValue(day.get(Calendar.YEAR));
        ((NumberPicker) root.findViewWithTag("month")).setValue(day.get(Calendar.MONTH) + 1);
        ((NumberPicker) root.findViewWithTag("day")).setValue(day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(android.R.id.button1).performClick();
        TestSupport.idleUntil(() -> true);
    }
}
