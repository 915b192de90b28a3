package com.galdaro.sns.module.livedata;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.LiveStockApi;
import com.galdaro.sns.backend.StubBackend;
import com.galdaro.sns.module.livedata.bean.LiveDataListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.function.Predicate;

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

    /** Adds copies of the first viewer record that matches, watched today, each by a new viewer or all by the same one. */
    protected static void copyViews(Predicate<JSONObject> which, int count, boolean newViewers) {
        JSONObject view = LiveStockApi.views.stream().filter(which).findFirst().get();
        for (int i = 0; i < count; i++) {
            JSONObject copy = new JSONObject(new LinkedHashMap<>(view));
            copy.put("id", 9000 + LiveStockApi.views.size());
            copy.put("date", new Date().getTime());
            if (newViewers) {
                copy.put("userId", 9000 + LiveStockApi.views.size());
            }
            LiveStockApi.views.add(copy);
        }
    }

    /** After the first page, pulls up for more with the network down, then again once it is back: the page that failed is shown. */
    protected void loadMoreAfterAFailure(Activity a, int firstPage, int rows) {
        waitForRows(a, firstPage);
        loadMoreAfterAFailedOne(a);
        waitForRows(a, rows);
    }

    /** A pull-to-refresh that the backend answers with no data ends: the spinner goes. */
    protected void refreshWithNoDataEnds(Activity a, String path) {
        byte[] noData = "{\"code\":0,\"message\":\"success\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
        backend.route("POST", path, true, r -> new StubBackend.Raw(noData, "application/json;charset=utf-8"));
        SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout_srl);
        layout.autoRefresh();
        TestSupport.idleUntil(() -> layout.getState() == RefreshState.None);
    }
}
