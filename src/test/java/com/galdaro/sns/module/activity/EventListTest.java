/*
 * Drives the activity tab of MainActivity through logged-out, staff and member states, checking
 * list contents, row state labels and where the top-right action leads. It then checks
 * EventRecordListActivity, the member's history of enrolled events, including paging after a
 * failed load-more. The tab's RecyclerView instance is kept across logins, so each change is
 * awaited on its contents instead of looking the view up again.
 */
package com.galdaro.sns.module.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.EventApi;
import com.galdaro.sns.module.activity.ui.EventAddActivity;
import com.galdaro.sns.module.activity.ui.EventDetailActivity;
import com.galdaro.sns.module.activity.ui.EventRecordListActivity;
import com.galdaro.sns.module.main.ui.LoginActivity;
import com.galdaro.sns.module.main.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EventListTest extends EventTestBase {

    /** The activity tab follows the login: open events logged out (its top right asks for login), the store's own with review states after a staff login there, the member's store's, and the open ones again after logout. */
    @Test
    public void tabListsEventsAndOpensDetailHistoryOrAdd() {
        // The test starts logged out.
        clearLoggedInUser();
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.activity_rb);
        // After the tab click, the tab's fragment is found by the tag "activityFragment".
        View tab = main.getSupportFragmentManager().findFragmentByTag("activityFragment").getView();
        // Logged out, the tab lists 4 open events, with 东湖店开业庆典 first.
        RecyclerView rv = waitForRows(tab, 4);
        assertEquals("东湖店开业庆典", rowText(rv, 0, R.id.title_tv));
        // While logged out, the top-right action starts LoginActivity and shows the not_login
        // toast.
        tab.findViewById(R.id.right_tv).performClick();
        Intent toLogin = waitForStart(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(main.getString(R.string.not_login), ShadowToast.getTextOfLatestToast());

        // This login goes through the real login screen, and the tab refreshes to 6 rows, the
        // first two carrying review states.
        LoginActivity login = open(LoginActivity.class, toLogin);
        type(login, R.id.username_et, STAFF);
        type(login, R.id.password_et, "123456");
        ((CheckBox) login.findViewById(R.id.user_agreement_cb)).setChecked(true);
        click(login, R.id.login_btn);
        waitForRows(tab, 6);
        assertEquals("未通过", rowText(rv, 0, R.id.state_tv));
        assertEquals("待审核", rowText(rv, 1, R.id.state_tv));
        assertEquals(STAFF, MyApplication.getInstance().getUserInfo().getPhone());
        // For staff, the top-right action starts EventAddActivity.
        tab.findViewById(R.id.right_tv).performClick();
        assertEquals(EventAddActivity.class.getName(), waitForStart(main).getComponent().getClassName());

        login(MEMBER);
        // After login(MEMBER) the list must refresh itself: 4 rows with VIP养生讲座 first.
        TestSupport.idleUntil(() -> rv.getChildCount() == 4 && "VIP养生讲座".equals(rowText(rv, 0, R.id.title_tv)));
        assertEquals("已报名", rowText(rv, 1, R.id.state_tv));
        assertEquals("已取消", rowText(rv, 2, R.id.state_tv));
        rv.getChildAt(0).performClick();
        Intent open = waitForStart(main);
        assertEquals(EventDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(803, open.getIntExtra("activityId", 0));
        // For a member the top-right action reads 参与记录 and starts the history screen.
        assertEquals("参与记录", ((TextView) tab.findViewById(R.id.right_tv)).getText().toString());
        tab.findViewById(R.id.right_tv).performClick();
        assertEquals(EventRecordListActivity.class.getName(), waitForStart(main).getComponent().getClassName());

        clearLoggedInUser();
        // After logout the list returns to the 4 open events, but the label stays 参与记录.
        TestSupport.idleUntil(() -> rv.getChildCount() == 4 && "东湖店开业庆典".equals(rowText(rv, 0, R.id.title_tv)));
        assertEquals("参与记录", ((TextView) tab.findViewById(R.id.right_tv)).getText().toString());
    }

    /** A member's history: the events they enrolled in; a tap opens the detail. */
    @Test
    public void historyListsEnrolledEvents() {
        login(MEMBER);
        EventRecordListActivity history = open(EventRecordListActivity.class, new Intent());
        assertEquals("参与活动记录", text(history, R.id.title_tv));
        // The member's history holds 2 rows, and tapping row 1 opens the detail of event 802.
        RecyclerView rv = waitForRows(history.getWindow().getDecorView(), 2);
        assertEquals("茶艺品鉴会", rowText(rv, 0, R.id.title_tv));
        assertEquals("会员答谢会", rowText(rv, 1, R.id.title_tv));
        rv.getChildAt(1).performClick();
        assertEquals(802, waitForStart(history).getIntExtra("activityId", 0));
    }

    /** A load-more of the history that failed on the network is asked again: the next pull-up brings the second page. */
    @Test
    public void historyLoadMoreAfterNetworkError() {
        // Adds 20 past events, ids 901 to 920, in store 168, approved, each joined by uid 2. The
        // history then spans more than one page: 20 rows load first, and 22 once the next page
        // arrives.
        for (int i = 1; i <= 20; i++) {
            EventApi.Event e = new EventApi.Event();
            e.id = 900 + i;
            e.storeId = 168;
            e.isCheck = 1;
            e.title = "往期活动" + i;
            e.startTime = e.endTime = "2020-01-01 10:00:00";
            EventApi.Join j = new EventApi.Join();
            j.uid = 2;
            e.joins.add(j);
            EventApi.events.add(e);
        }
        login(MEMBER);
        EventRecordListActivity history = open(EventRecordListActivity.class, new Intent());
        waitForRows(history, 20);
        loadMoreAfterAFailedOne(history);
        // After the failed load-more, the next one must bring the rest: 22 rows, with 往期活动20 last
        // at index 21.
        RecyclerView rv = waitForRows(history, 22);
        assertEquals("往期活动20", rowText(rv, 21, R.id.title_tv));
    }
}
