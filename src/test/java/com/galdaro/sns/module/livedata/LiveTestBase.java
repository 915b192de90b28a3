package com.galdaro.sns.module.livedata;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.LiveStockApi;
import com.galdaro.sns.module.livedata.bean.LiveDataListBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** The store staff 13800000001 (store 168, live switch on) logged in; the live and stock steps. */
public abstract class LiveTestBase extends AppTestBase {

    @Before
    public void logInStaff() {
        login(STAFF);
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
