// Stand-in for haibin CalendarView's YearView: the year overview's paints, cell sizes, baselines and hooks
// (onDrawMonth, onDrawWeek, onDrawSelected, onDrawScheme, onDrawText); this calendar shows months only, so it is not
// drawn.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import unnamed.CalendarDate;

/**
 * Nothing here sets these paints, sizes and baselines or calls the hooks, unlike the library's
 * YearView, which fills them and draws months through them.
 */
public abstract class YearView extends View {
    public Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mWeekTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int mItemHeight, mItemWidth;
    public int mTextBaseLine, mMonthTextBaseLine, mWeekTextBaseLine;

    public YearView(Context context) {
        super(context);
    }

    public abstract void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int height);

    public abstract void onDrawWeek(Canvas canvas, int week, int x, int y, int width, int height);

    public abstract boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme);

    public abstract void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y);

    public abstract void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
