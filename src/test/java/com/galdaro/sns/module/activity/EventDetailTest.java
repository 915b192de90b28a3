/*
 * Opens EventDetailActivity for seeded events as staff or as a member and checks what each role
 * sees. It then drives the more menu, the enrol button and the participant count through to
 * changes in EventApi.events. Most tests use detail(), which waits for the name to fill, and
 * event(), which reads the stored event back. The last test opens the screen directly, because
 * with the network down the name never fills.
 */
package com.galdaro.sns.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.activity.ui.EventDetailActivity;
import com.galdaro.sns.module.activity.ui.EventMemberListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class EventDetailTest extends EventTestBase {

    /**
     * Returns the view's visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    private static int shown(EventDetailActivity d, int id) {
        return d.findViewById(id).getVisibility();
    }

    /** The store's view of a refused event: review stamp, groups, menu, no enrol bar; the count opens the members. */
    @Test
    public void storeSeesReviewStateGroupsAndMembers() {
        // As staff, event 805 shows the review stamp and the more menu, and hides the bottom enrol
        // bar.
        login(STAFF);
        EventDetailActivity d = detail(805);
        assertEquals("插花体验课", text(d, R.id.name_tv));
        assertEquals("15:00", text(d, R.id.startTime_tv));
        assertEquals("2小时", text(d, R.id.time_tv));
        assertEquals("待开始", text(d, R.id.status_tv));
        assertEquals("老会员", text(d, R.id.groupName_tv));
        assertEquals("星河旗舰店", text(d, R.id.storeName_tv));
        assertEquals(View.VISIBLE, shown(d, R.id.status_iv));
        assertEquals(View.VISIBLE, shown(d, R.id.more_iv));
        assertEquals(View.GONE, shown(d, R.id.bottom_rl));
        // Tapping the participant count starts EventMemberListActivity with the same activityId,
        // 805.
        click(d, R.id.userCount_tv);
        Intent members = waitForStart(d);
        assertEquals(EventMemberListActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(805, members.getIntExtra("activityId", 0));
    }

    /** The member's view: times, duration, state, host, images and the enrol button; no store parts. */
    @Test
    public void memberSeesTimesStateAndEnrolButton() {
        login(MEMBER);
        EventDetailActivity d = detail(803);
        assertEquals("19:00", text(d, R.id.startTime_tv));
        assertEquals("20:00", text(d, R.id.endTime_tv));
        // Event 803 runs 19:00 to 20:00 and its duration reads 60分钟, while event 805's duration
        // reads 2小时.
        assertEquals("60分钟", text(d, R.id.time_tv));
        assertEquals("陈医生", text(d, R.id.hostess_tv));
        assertEquals("冬季养生知识分享。", text(d, R.id.intro_tv));
        // Event 803's image strip holds exactly one child view.
        assertEquals(1, ((android.widget.LinearLayout) d.findViewById(R.id.imageList_ll)).getChildCount());
        assertEquals(View.GONE, shown(d, R.id.groupName_ll));
        assertEquals(View.GONE, shown(d, R.id.more_iv));
        assertEquals(View.VISIBLE, shown(d, R.id.bottom_rl));
        assertEquals("立即报名", text(d, R.id.enroll_btn));
    }

    /** The store cancels an event after confirming. */
    @Test
    public void storeCancelsEvent() {
        login(STAFF);
        EventDetailActivity d = detail(801);
        click(d, R.id.more_iv);
        // Item 1 of the more menu is cancel; item 0 opens the edit screen, as EventFormTest uses.
        // The idle call runs the looper so the confirm dialog exists before its positive button is
        // pressed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestSupport.idleUntil(() -> true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("活动取消成功");
        assertTrue(d.isFinishing());
        // A confirmed cancel writes status 2 to the stored event, and the detail screen finishes.
        assertEquals(2, event(801).status);
    }

    /** A member enrols and cancels; an unverified member is stopped first. */
    @Test
    public void enrolAndCancelEnrolment() {
        // Account 13800000004 is user 4, whose isCheck is 0 in ApproveMemberTest; its enrol tap is
        // stopped with the not_check string.
        login("13800000004");
        EventDetailActivity d = detail(801);
        click(d, R.id.enroll_btn);
        waitForToast(d.getString(R.string.not_check));

        login(MEMBER);
        EventDetailActivity join = detail(803);
        click(join, R.id.enroll_btn);
        waitForToast("报名成功");
        assertTrue(join.isFinishing());
        // The new join on event 803 carries uid 2, the member's id.
        assertEquals(2, event(803).joins.get(0).uid);

        // Event 801 already lists the member as joined, so its button reads 取消报名. After
        // cancelling, no join with uid 2 remains.
        EventDetailActivity leave = detail(801);
        assertEquals("取消报名", text(leave, R.id.enroll_btn));
        click(leave, R.id.enroll_btn);
        waitForToast("取消报名成功");
        assertNull(event(801).joins.stream().filter(j -> j.uid == 2).findFirst().orElse(null));
    }

    /** While the detail could not be loaded, the store's participant count and the member's enrol button do nothing. */
    @Test
    public void tapsBeforeTheDetailHasLoaded() {
        // With the network down the detail request fails with a server-error toast, so the screen
        // is opened directly instead of through detail().
        networkDown();
        login(STAFF);
        EventDetailActivity store = open(EventDetailActivity.class, new Intent().putExtra("activityId", 805));
        waitForToast("服务器异常");
        click(store, R.id.userCount_tv);
        // No start is recorded: the count tap does nothing without loaded data.
        assertNull(nextStarted(store));

        login(MEMBER);
        EventDetailActivity member = open(EventDetailActivity.class, new Intent().putExtra("activityId", 803));
        click(member, R.id.enroll_btn);
        // The enrol tap without loaded data leaves the screen open.
        assertFalse(member.isFinishing());
    }
}
