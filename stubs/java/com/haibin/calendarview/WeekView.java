// Stand-in for haibin CalendarView's WeekView: the one-week row's hooks (q = onPreviewHook, w = onDrawSelected,
// v = onDrawScheme, x = onDrawText) over the BaseView paints; this calendar shows months only, so it is not drawn.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import unnamed.CalendarDate;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    public void q() {
    }

    public abstract boolean w(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme);

    public abstract void v(Canvas canvas, CalendarDate calendar, int x);

    public abstract void x(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme, boolean isSelected);
}
