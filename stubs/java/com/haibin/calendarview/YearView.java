// Stand-in for haibin CalendarView's YearView: the year overview's paints (b, i, j, k, l, n month title, o week
// title), sizes (q item height, r item width, s/t/u baselines) and hooks (g onDrawMonth, m onDrawWeek,
// j onDrawSelected, i onDrawScheme, k onDrawText); this calendar shows months only, so it is not drawn.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import unnamed.CalendarDate;

public abstract class YearView extends View {
    public Paint b = new Paint(Paint.ANTI_ALIAS_FLAG), i = new Paint(Paint.ANTI_ALIAS_FLAG), j = new Paint(Paint.ANTI_ALIAS_FLAG),
            k = new Paint(Paint.ANTI_ALIAS_FLAG), l = new Paint(Paint.ANTI_ALIAS_FLAG), n = new Paint(Paint.ANTI_ALIAS_FLAG),
            o = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int q, r, s, t, u;

    public YearView(Context context) {
        super(context);
    }

    public abstract void g(Canvas canvas, int year, int month, int x, int y, int width, int height);

    public abstract void m(Canvas canvas, int week, int x, int y, int width, int height);

    public abstract boolean j(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme);

    public abstract void i(Canvas canvas, CalendarDate calendar, int x, int y);

    public abstract void k(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
