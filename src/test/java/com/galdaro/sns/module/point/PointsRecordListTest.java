/*
 * Drives the points-record list screen under Robolectric, once as a logged-in member and once as
 * store staff. Each test logs in, opens the activity with an Intent, and then waits on waitForRows
 * until the RecyclerView holds a given count before it checks any text, because rows load
 * asynchronously. Filters are picked in popup windows reached through popup(). Each pick reloads
 * the same list, so the rv found first stays usable for the later checks.
 */
package com.galdaro.sns.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.R;
import com.galdaro.sns.module.point.ui.PointsRecordListActivity;
import com.wx.wheelview.widget.WheelView;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PointsRecordListTest extends AppTestBase {

    /** A member's history: last month by default, the whole range, a category chip, an empty chip, the invite tab. */
    @Test
    public void memberFiltersOwnHistoryByRangeCategoryAndTab() {
        login(MEMBER);
        PointsRecordListActivity a = open(PointsRecordListActivity.class, new Intent());
        RecyclerView rv = waitForRows(a.getWindow().getDecorView(), R.id.pointsRecord_rv, 3);
        assertEquals("签到", rowText(rv, 0, R.id.title_tv));
        assertEquals("+10", rowText(rv, 0, R.id.number_tv));

        click(a, R.id.timeSelect_rl);
        View time = popup();
        ((WheelView<?>) time.findViewById(R.id.time_wv)).setSelection(3);
        click(time, R.id.confirm_btn);
        waitForRows(a.getWindow().getDecorView(), R.id.pointsRecord_rv, 4);
        assertEquals("全部", text(a.getWindow().getDecorView(), R.id.time_tv));

        click(a, R.id.classify_rl);
        click(popup(), R.id.consume_tv);
        waitForRows(a.getWindow().getDecorView(), R.id.pointsRecord_rv, 1);
        // The consume filter keeps only spending, so the one row left shows a negative amount.
        assertEquals("-200", rowText(rv, 0, R.id.number_tv));

        click(a, R.id.classify_rl);
        click(popup(), R.id.watch_tv);
        // The watch category holds no records for this member, so the rows give way to the toast
        // and empty_iv.
        waitForToast("暂无数据");
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_iv).getVisibility());

        click(a, R.id.invite_tv);
        waitForRows(a.getWindow().getDecorView(), R.id.pointsRecord_rv, 1);
        assertEquals("邀请好友", rowText(rv, 0, R.id.title_tv));
        // Changing tab resets the category label to 分类, so the watch filter picked above does not
        // show on the invite tab.
        assertEquals("分类", text(a.getWindow().getDecorView(), R.id.classify_tv));
    }

    /** The store opens one member's history (from the member's detail) and sees that member's records. */
    @Test
    public void storeSeesAMembersHistory() {
        login(STAFF);
        // With fromMember and memberId 3, the staff login lists that member's records instead of
        // the staff account's own.
        Intent intent = new Intent().putExtra("fromMember", true).putExtra("memberId", 3);
        PointsRecordListActivity a = open(PointsRecordListActivity.class, intent);
        RecyclerView rv = waitForRows(a.getWindow().getDecorView(), R.id.pointsRecord_rv, 1);
        assertEquals("门店赠送", rowText(rv, 0, R.id.mark_tv));
        assertEquals("+100", rowText(rv, 0, R.id.number_tv));
        assertTrue(a.findViewById(R.id.empty_iv).getVisibility() != View.VISIBLE);
    }

    /** A load-more that fails on the network is asked for again by the next one: 23 records, 20 a page. */
    @Test
    public void failedLoadMoreIsAskedForAgain() {
        login(MEMBER);
        // Twenty new 10-point sign-ins plus the three rows the default range already showed make
        // 23, so page one is a full 20 and page two holds the last 3.
        for (int i = 0; i < 20; i++) {
            backend.db.addPoints(backend.db.userByPhone(MEMBER), BigDecimal.TEN, 3, "签到", "每日签到");
        }
        PointsRecordListActivity a = open(PointsRecordListActivity.class, new Intent());
        waitForRows(a.getWindow().getDecorView(), R.id.pointsRecord_rv, 20);
        loadMoreAfterAFailedOne(a);
        waitForRows(a.getWindow().getDecorView(), R.id.pointsRecord_rv, 23);
    }

    /** The content of the popup window on screen. */
    private static View popup() {
        // Robolectric returns only the most recently shown PopupWindow, so each call must come
        // right after the click that opened the popup wanted.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
