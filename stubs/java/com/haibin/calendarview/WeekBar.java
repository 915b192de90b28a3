// Stand-in for haibin CalendarView's WeekBar: the weekday header row (onDateSelected, onWeekStartChange,
// getViewIndexByCalendar). Subclasses add their own seven children.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

import unnamed.CalendarDate;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void onDateSelected(CalendarDate calendar, int weekStart, boolean isClick) {
    }

    public void onWeekStartChange(int weekStart) {
    }

    /** Column of the day: weekStart 1 = Sunday first, 2 = Monday first, 7 = Saturday first. */
    public int getViewIndexByCalendar(CalendarDate calendar, int weekStart) {
        int w = calendar.getWeek();
        if (weekStart == 1) {
            return w;
        }
        if (weekStart == 2) {
            return w == 0 ? 6 : w - 1;
        }
        return w == 6 ? 0 : w + 1;
    }
}
