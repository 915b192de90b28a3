/*
 * Exercises the live-viewer statistics screens against the stub backend with a store staff member
 * logged in: the viewer list with its date-range picker, the name search, and one viewer's session
 * list. Robolectric does not launch a screen that another one starts. Each test therefore captures
 * the started Intent with waitForStart and opens the next activity with it, and hands a returned
 * result back with receiveResult. Some tests add viewer records through copyViews before opening a
 * screen, so the extra rows are in the replies that screen loads.
 */
package com.galdaro.sns.module.livedata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.livedata.bean.LiveStatViewerBean;
import com.galdaro.sns.module.livedata.ui.LiveDataSataActivity;
import com.galdaro.sns.module.livedata.ui.LiveDataSataDetailActivity;
import com.galdaro.sns.module.livedata.ui.LiveDateSearchActivity;
import com.galdaro.sns.module.livedata.ui.LiveSataSearchActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class LiveStatTest extends LiveTestBase {

    /** The range screen refuses a start after the end and a span over two months; a valid range reloads the statistics. */
    @Test
    public void rangeIsCheckedThenTheStatisticsReload() {
        LiveDataSataActivity stat = open(LiveDataSataActivity.class, new Intent());
        // An empty headcount means the first load has not finished, and picking a range before
        // then could race with that reply.
        TestSupport.idleUntil(() -> !text(stat, R.id.count_tv).isEmpty());
        click(stat, R.id.dateSearch_ll);
        Intent ask = waitForStart(stat);
        // The range screen is opened with the very Intent the list started, so it sees whatever
        // extras the list passed.
        LiveDateSearchActivity range = open(LiveDateSearchActivity.class, ask);

        pickDate(range, R.id.startDate_tv, daysAgo(10));
        pickDate(range, R.id.endDate_tv, daysAgo(8));
        // The end is set while the start is still ten days back. Only this last change makes the
        // start, two days back, later than the end, eight days back.
        pickDate(range, R.id.startDate_tv, daysAgo(2));
        click(range, R.id.sure_btn);
        waitForToast("开始时间不能大于结束时间");

        // From 100 days back to the end 8 days back is 92 days, over the two-month limit, while
        // the start is still before the end.
        pickDate(range, R.id.startDate_tv, daysAgo(100));
        click(range, R.id.sure_btn);
        waitForToast("最长时间跨度不能超过两个月");

        Calendar from = daysAgo(30);
        pickDate(range, R.id.startDate_tv, from);
        pickDate(range, R.id.endDate_tv, daysAgo(0));
        click(range, R.id.sure_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(range).getResultCode());

        // The list's own request Intent and the range screen's result Intent are delivered to the
        // list by hand, and that triggers the reload.
        shadowOf(stat).receiveResult(ask, Activity.RESULT_OK, shadowOf(range).getResultIntent());
        RecyclerView rv = waitForRows(stat, 5);
        assertEquals("5人", text(stat, R.id.count_tv));
        // The start label uses a year-month-day pattern with Chinese unit characters, unlike the
        // yyyy-MM-dd form passed between screens.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(from.getTime()), text(stat, R.id.startDate_tv));
        assertEquals("清风徐来", rowText(rv, 1, R.id.nickName_tv));
        assertEquals("观看3场 共210分钟", rowText(rv, 1, R.id.duration_tv));
    }

    /** The statistics search refuses an empty WeChat name; a found viewer opens their sessions in the range. */
    @Test
    public void searchFindsAViewerAndTheirSessions() {
        // The dates travel as yyyy-MM-dd strings, and the display-string extras are left empty.
        Intent in = new Intent().putExtra("startDate", ymd(daysAgo(30))).putExtra("startDateStr", "").putExtra("endDate", ymd(daysAgo(0))).putExtra("endDateStr", "");
        LiveSataSearchActivity search = open(LiveSataSearchActivity.class, in);
        click(search, R.id.sreach_tv);
        waitForToast("请输入微信名");

        // Part of the nickname is enough to find the viewer.
        type(search, R.id.title_search_et, "清风");
        click(search, R.id.sreach_tv);
        RecyclerView rv = waitForRows(search, 1);
        assertEquals("积分+21", rowText(rv, 0, R.id.integral_tv));
        rv.getChildAt(0).performClick();
        Intent open = waitForStart(search);
        // The row click passes the whole viewer bean, and the session screen opened with this
        // Intent takes the viewer from it.
        assertEquals(2001, ((LiveStatViewerBean) open.getSerializableExtra("LiveStatViewerBean")).getUserId());

        LiveDataSataDetailActivity sessions = open(LiveDataSataDetailActivity.class, open);
        RecyclerView rows = waitForRows(sessions, 3);
        assertEquals("清风徐来", text(sessions, R.id.title_tv));
        assertEquals("健康讲座第二期", rowText(rows, 2, R.id.liveTitle_tv));
        assertEquals("观看100分钟", rowText(rows, 2, R.id.duration_tv));
    }

    /** A load-more that fails is asked for again once the network is back: the statistics, their search and one viewer's sessions. */
    @Test
    public void failedLoadMoreIsAskedForAgain() {
        // Twenty-one copies, each under a new user id, push the headcount past a first page of 20.
        copyViews(v -> v.getIntValue("userId") == 2001, 21, true);
        LiveDataSataActivity stat = open(LiveDataSataActivity.class, new Intent());
        TestSupport.idleUntil(() -> !text(stat, R.id.count_tv).isEmpty());
        // The expected total is read back from the headcount label with its unit removed, so the
        // test does not depend on how many viewers are seeded.
        loadMoreAfterAFailure(stat, 20, Integer.parseInt(text(stat, R.id.count_tv).replace("人", "")));

        Intent in = new Intent().putExtra("startDate", ymd(daysAgo(30))).putExtra("startDateStr", "").putExtra("endDate", ymd(daysAgo(0))).putExtra("endDateStr", "");
        LiveSataSearchActivity search = open(LiveSataSearchActivity.class, in);
        type(search, R.id.title_search_et, "清风");
        click(search, R.id.sreach_tv);
        // With a 20-row first page, the 22 rows leave a second page for the load that fails and is
        // retried.
        loadMoreAfterAFailure(search, 20, 22);

        // These copies are added after the search list has loaded but before the session screen
        // opens. They stay with viewer 2001, so they add to that viewer's sessions, not to the
        // headcount. With the three sessions the second test sees for 2001, they make the 21 rows
        // expected below.
        copyViews(v -> v.getIntValue("userId") == 2001, 18, false);
        ((RecyclerView) search.findViewById(R.id.listView_rv)).getChildAt(0).performClick();
        loadMoreAfterAFailure(open(LiveDataSataDetailActivity.class, waitForStart(search)), 20, 21);
    }

    /** A pull-to-refresh that the backend answers with no data ends, on the statistics and on one viewer's sessions. */
    @Test
    public void refreshAnsweredWithNoDataEnds() {
        LiveDataSataActivity stat = open(LiveDataSataActivity.class, new Intent());
        TestSupport.idleUntil(() -> !text(stat, R.id.count_tv).isEmpty());
        refreshWithNoDataEnds(stat, "/api/live/viewer_stat");

        LiveStatViewerBean viewer = new LiveStatViewerBean();
        viewer.setUserId(2001);
        // Built directly from the viewer bean and the two dates, without the display-string extras
        // that the search screen passes.
        Intent in = new Intent().putExtra("LiveStatViewerBean", viewer).putExtra("startDate", ymd(daysAgo(30))).putExtra("endDate", ymd(daysAgo(0)));
        LiveDataSataDetailActivity sessions = open(LiveDataSataDetailActivity.class, in);
        // Waiting for the three sessions makes the refresh start only after the first load has
        // ended.
        waitForRows(sessions, 3);
        refreshWithNoDataEnds(sessions, "/api/live/viewer_stat_detail");
    }
}
