/*
 * Checks member 2's sign-in calendar: jumping to a month, the marks drawn in a day cell, and the
 * note list for a tapped day. The cell is located by arithmetic on a grid of 7 columns and 6 rows.
 * Its marks are read by reflection from the month view's items list, and the tap is sent as raw
 * touch events at the cell's centre.
 */
package com.galdaro.sns.module.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.Db;
import com.galdaro.sns.common.view.MyListView;
import com.galdaro.sns.module.cust.ui.SignInCalendarActivity;
import com.haibin.calendarview.CalendarView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CalendarDate;

public class SignInCalendarTest extends CustTestBase {

    /** The month of a sign-in shows it (签) and the day's note (记); tapping that day lists the note. */
    @Test
    public void monthMarksAndDayNotes() throws Exception {
        SignInCalendarActivity screen = open(SignInCalendarActivity.class, new Intent().putExtra("memberId", 2));
        // The seeded sign-in and note fall two days back. Year, month and day are cut from fixed
        // positions of the date string.
        String seeded = Db.daysAgo(2);
        int y = Integer.parseInt(seeded.substring(0, 4)), m = Integer.parseInt(seeded.substring(5, 7));
        int d = Integer.parseInt(seeded.substring(8, 10));

        click(screen, R.id.title_right_tv);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("year")).setValue(y);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("month")).setValue(m);
        picker.findViewById(android.R.id.button1).performClick();
        String header = ((TextView) screen.findViewById(R.id.date_tv)).getText().toString();
        // The header shows the month without zero padding, so the check builds it from the int
        // values.
        assertTrue(header, header.startsWith(y + "年") && header.endsWith(m + "月"));

        // Child 1 of the CalendarView is taken as the visible month view.
        View month = ((CalendarView) screen.findViewById(R.id.calendarView)).getChildAt(1);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(y, m - 1, 1);
        // The grid starts on Sunday, so DAY_OF_WEEK 1 leaves no blank cells before day 1. For a
        // month starting on Wednesday (4), day 5 lands in cell 3 + 4 = 7, which is row 1, column
        // 0.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + d - 1;
        TestSupport.idleUntil(() -> marks(month, cell).contains("签") && marks(month, cell).contains("记"));

        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        // This is the centre of the cell. For cell 7 it gives x = width/14 and y = 1.5 × height/6
        // = height/4.
        float cx = (cell % 7 + 0.5f) * month.getWidth() / 7, cy = (cell / 7 + 0.5f) * month.getHeight() / 6;
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        // Down and up at the same point 50 ms apart read as a tap rather than a long press.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cx, cy, 0));

        MyListView list = screen.findViewById(R.id.listView);
        // The day's notes load after the tap, so the test idles until the adapter holds one row.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("到店体验新品", ((TextView) row.findViewById(R.id.remark_tv)).getText().toString());
        assertTrue(!visible(screen, R.id.empty_iv));
    }

    /** The scheme texts of a shown day cell, as the month view draws them. */
    @SuppressWarnings("unchecked")
    private static List<String> marks(View month, int cell) {
        try {
            // The items field is declared two classes up the month view's hierarchy, so
            // getDeclaredField has to be called on that class.
            Field f = month.getClass().getSuperclass().getSuperclass().getDeclaredField("items");
            f.setAccessible(true);
            List<String> out = new ArrayList<>();
            CalendarDate day = ((List<CalendarDate>) f.get(month)).get(cell);
            // A day without marks has null schemes, and the method returns an empty list for it.
            if (day.getSchemes() != null) {
                for (CalendarDate.Scheme s : day.getSchemes()) out.add(s.getScheme());
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
