// Stand-in for haibin CalendarView: a weekday bar over one month, drawn by the MonthView / WeekBar classes the
// layout names (app:month_view, app:week_bar_view; plain ones otherwise). Shows the current month with today
// selected, marks the days of setSchemeDate, moves between months (fling, scrollToNext/Pre, scrollToCalendar)
// and reports taps (onCalendarSelect) and month changes (onMonthChange, month 1-12).
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.icu.util.ChineseCalendar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaro.sns.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import unnamed.CalendarDate;

/**
 * The haibin CalendarView pages months in a ViewPager, while this stub redraws a single month view
 * in place, so there is no swipe between neighbouring pages.
 */
public class CalendarView extends LinearLayout {
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] LUNAR_DAYS = {"初", "十", "廿"};
    private static final String[] NUMS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * The week start is fixed to Sunday in this stub, whereas the haibin view reads it from a
     * layout attribute and lets setters change it.
     */
    private static final int WEEK_START = 1;

    public interface OnCalendarSelectListener {
        /**
         * This stub has no minimum or maximum date, so it never calls onCalendarOutOfRange, while
         * the haibin view calls it for days outside its range.
         */
        void onCalendarOutOfRange(CalendarDate calendar);

        void onCalendarSelect(CalendarDate calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final WeekBar weekBar;
    private final MonthView monthView;
    private int year, month;
    private CalendarDate selected;
    private Map<String, CalendarDate> schemeMap;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        String monthClass = a.getString(R.styleable.CalendarView_month_view);
        String weekBarClass = a.getString(R.styleable.CalendarView_week_bar_view);
        a.recycle();
        weekBar = weekBarClass != null ? (WeekBar) create(weekBarClass) : plainWeekBar(context);
        monthView = monthClass != null ? (MonthView) create(monthClass) : new PlainMonthView(context);
        monthView.calendarView = this;
        addView(weekBar, new LayoutParams(-1, -2));
        addView(monthView, new LayoutParams(-1, -2));
        weekBar.onWeekStartChange(WEEK_START);
        Calendar now = Calendar.getInstance();
        selected = day(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        show(getCurYear(), getCurMonth());
        weekBar.onDateSelected(selected, WEEK_START, false);
    }

    private Object create(String className) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("calendar view class " + className, e);
        }
    }

    private static WeekBar plainWeekBar(Context context) {
        WeekBar bar = new WeekBar(context);
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            bar.addView(tv, new LayoutParams(0, -2, 1));
        }
        return bar;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public void setSchemeDate(Map<String, CalendarDate> map) {
        schemeMap = map;
        show(year, month);
    }

    /** Shows the day's month (reporting a month change) and selects the day. */
    public void scrollToCalendar(int year, int month, int day) {
        selected = day(year, month, day);
        moveTo(year, month);
        weekBar.onDateSelected(selected, WEEK_START, false);
    }

    public void scrollToNext() {
        stepMonth(1);
    }

    public void scrollToPre() {
        stepMonth(-1);
    }

    private void stepMonth(int delta) {
        int index = year * 12 + month - 1 + delta;
        int y = index / 12, mo = index % 12 + 1;
        selected = y == getCurYear() && mo == getCurMonth() ? day(y, mo, getCurDay()) : day(y, mo, 1);
        moveTo(y, mo);
        weekBar.onDateSelected(selected, WEEK_START, false);
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    void onDayClick(CalendarDate day) {
        selected = day;
        moveTo(day.getYear(), day.getMonth());
        weekBar.onDateSelected(selected, WEEK_START, true);
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, true);
        }
    }

    private void moveTo(int y, int mo) {
        boolean changed = y != year || mo != month;
        show(y, mo);
        if (changed && monthListener != null) {
            monthListener.onMonthChange(y, mo);
        }
    }

    private void show(int y, int mo) {
        year = y;
        month = mo;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, mo - 1, 1);
        c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7));
        List<CalendarDate> items = new ArrayList<>();
        for (int n = 0; n < 42; n++) {
            CalendarDate d = day(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            if (d.equals(selected)) {
                selected = d;
            }
            items.add(d);
            c.add(Calendar.DATE, 1);
        }
        monthView.items = items;
        monthView.selected = selected;
        monthView.invalidate();
    }

    private CalendarDate day(int y, int mo, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, mo - 1, d);
        CalendarDate day = new CalendarDate();
        day.setYear(c.get(Calendar.YEAR));
        day.setMonth(c.get(Calendar.MONTH) + 1);
        day.setDay(c.get(Calendar.DAY_OF_MONTH));
        day.setWeek(c.get(Calendar.DAY_OF_WEEK) - 1);
        day.setWeekend(day.getWeek() == 0 || day.getWeek() == 6);
        day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
        day.setCurrentDay(day.getYear() == getCurYear() && day.getMonth() == getCurMonth() && day.getDay() == getCurDay());
        day.setLunar(lunar(c));
        day.mergeScheme(schemeMap == null ? null : schemeMap.get(day.toString()));
        return day;
    }

    private static String lunar(Calendar c) {
        ChineseCalendar cc = new ChineseCalendar();
        cc.setTimeInMillis(c.getTimeInMillis());
        int d = cc.get(ChineseCalendar.DAY_OF_MONTH);
        if (d == 1) {
            return (cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + LUNAR_MONTHS[cc.get(ChineseCalendar.MONTH)] + "月";
        }
        if (d % 10 == 0) {
            return d == 10 ? "初十" : d == 20 ? "二十" : "三十";
        }
        return LUNAR_DAYS[d / 10] + NUMS[d % 10];
    }

    /** The month view used when the layout names none: a circle for the selected day, a dot for marked days. */
    static class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        public boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemHeight, mItemWidth) * 0.4f,
                    mSelectedPaint);
            return true;
        }

        @Override
        public void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight * 0.85f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        public void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
