/*
 * Exercises the member's two-step daily sign-in and its calendar against the shared MyApi.signs
 * list. Sign-in codes take the form 1;storeId;epochSeconds and are fed in through the scanner
 * helper. The first scan starts a sign-in; the second succeeds only after that entry's confirmTime
 * has passed, which the test forces by backdating it. The calendar test adds confirmed sign-ins
 * straight into the list and reads the month view's private day items by reflection to find the 签
 * mark.
 */
package com.galdaro.sns.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.MyApi;
import com.galdaro.sns.module.my.ui.MemberSignInActivity;
import com.galdaro.sns.module.my.ui.MemberSignInCalendarActivity;
import com.haibin.calendarview.CalendarView;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CalendarDate;
import unnamed.RemoteCallUtil;

public class SignInTest extends MyTestBase {

    /** A sign-in without the scanned code is refused; scan the store's code (another store's is refused), scan again once the confirm time has come: 10 points. */
    @Test
    public void dailySignInWithTwoScans() {
        MemberSignInActivity screen = open(MemberSignInActivity.class);
        // signInInfo is filled asynchronously; the direct post below must wait for it.
        TestSupport.idleUntil(() -> screen.signInInfo != null);
        int signs = MyApi.signs.size();
        // A sign post with a null body, which skips the scan, must be refused without adding an
        // entry.
        RemoteCallUtil.postWithoutView(screen, "/api/appuser/sign/sign", null, screen);
        waitForToast("无效二维码");
        assertEquals(signs, MyApi.signs.size());
        click(screen, R.id.step_1_btn);
        // Store 169 is not the member's store 168, so this scan is refused.
        scan(screen, "1;169;" + now());
        waitForToast(screen.getString(R.string.no_this_store));

        click(screen, R.id.step_1_btn);
        scan(screen, "1;168;" + now());
        TestSupport.idleUntil(() -> "已完成".equals(text(screen, R.id.step_1_btn)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.step_2_btn).getVisibility());

        // A second scan right after the first comes before the confirm time, so the 签到失败 alert
        // appears.
        click(screen, R.id.step_2_btn);
        scan(screen, "1;168;" + now());
        assertEquals("签到失败", shadowTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The newest entry is today's sign-in from the first scan; moving its confirmTime a minute
        // into the past allows the second scan.
        MyApi.Sign today = MyApi.signs.get(MyApi.signs.size() - 1);
        today.confirmTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60000));
        // A new screen reloads the sign-in and resumes at step 2.
        MemberSignInActivity later = open(MemberSignInActivity.class);
        TestSupport.idleUntil(() -> later.step == 2);
        click(later, R.id.step_2_btn);
        scan(later, "1;168;" + now());
        // Success adds 10 points, 500 + 10 = 510, checked on the cached member.
        TestSupport.idleUntil(() -> "已完成".equals(text(later, R.id.step_2_btn))
                && new BigDecimal(510).compareTo(MyApplication.getInstance().getUserInfo().getIntegral()) == 0);
        assertEquals(1, today.isSuccess);
        // With both steps done, starting again is refused for the day.
        click(later, R.id.step_1_btn);
        waitForToast("今日签到已完成,请明天再来");
    }

    /** The month's confirmed sign-ins are marked 签; picking the previous month loads and marks that month's. */
    @Test
    public void calendarMarksTheMonthsSignIns() {
        // Months are made 1-based. Adding -1 month also rolls the year back, so in January py is
        // the year before and pm is 12.
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1;
        c.add(Calendar.MONTH, -1);
        int py = c.get(Calendar.YEAR), pm = c.get(Calendar.MONTH) + 1;
        sign(String.format("%d-%02d-01 09:30:00", y, m));
        sign(String.format("%d-%02d-15 10:00:00", py, pm));
        MemberSignInActivity signIn = open(MemberSignInActivity.class);
        click(signIn, R.id.record_tv);
        MemberSignInCalendarActivity screen = open(MemberSignInCalendarActivity.class, nextStarted(signIn));
        // Child 1 of the CalendarView is the month view that marks reads; the same view is read
        // after the month changes, and the waits cover the asynchronous loads.
        View month = ((CalendarView) screen.findViewById(R.id.calendarView)).getChildAt(1);
        TestSupport.idleUntil(() -> marks(month, y, m, 1).contains("签"));

        // The title's button opens a year and month picker; choosing the previous month makes the
        // screen load that month's sign-ins.
        click(screen, R.id.title_right_tv);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("year")).setValue(py);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("month")).setValue(pm);
        picker.findViewById(android.R.id.button1).performClick();
        TestSupport.idleUntil(() -> marks(month, py, pm, 15).contains("签"));
        assertTrue(text(screen, R.id.date_tv).startsWith(py + "年"));
    }

    /**
     * Epoch seconds, the last part of a sign-in code.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * getLatestAlertDialog is null until an alert is shown, so the helper waits for one before
     * reading its title.
     */
    private static String shadowTitle() {
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /**
     * Adds a successful sign-in for user 2 at store 168 with its three times equal. Each id is 900
     * plus the current list size, so every call gets a new id.
     */
    private static void sign(String time) {
        MyApi.Sign s = new MyApi.Sign();
        s.id = MyApi.signs.size() + 900;
        s.userId = 2;
        s.storeId = 168;
        s.isSuccess = 1;
        s.createTime = s.confirmTime = s.sucTime = time;
        MyApi.signs.add(s);
    }

    /** The scheme texts of that day as the month view holds it (empty when it is not shown). */
    @SuppressWarnings("unchecked")
    private static List<String> marks(View month, int y, int m, int d) {
        try {
            // items is declared two classes above the month view's runtime class, hence the two
            // getSuperclass calls; if it is not found, the test fails through the AssertionError
            // below.
            Field f = month.getClass().getSuperclass().getSuperclass().getDeclaredField("items");
            f.setAccessible(true);
            List<String> out = new ArrayList<>();
            for (CalendarDate day : (List<CalendarDate>) f.get(month)) {
                // Days without schemes add nothing, so the list is empty when the day has no mark
                // or is not shown.
                if (day.getYear() == y && day.getMonth() == m && day.getDay() == d && day.getSchemes() != null) {
                    for (CalendarDate.Scheme s : day.getSchemes()) out.add(s.getScheme());
                }
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
