// Stand-in for haibin CalendarView's WeekView: the one-week row's hooks (onPreviewHook, onDrawSelected, onDrawScheme,
// onDrawText) over the BaseView paints; this calendar shows months only, so it is not drawn.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import unnamed.CalendarDate;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    public abstract boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme);

    public abstract void onDrawScheme(Canvas canvas, CalendarDate calendar, int x);

    public abstract void onDrawText(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme, boolean isSelected);
}
