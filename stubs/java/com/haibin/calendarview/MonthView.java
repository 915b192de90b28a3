// Stand-in for haibin CalendarView's MonthView: draws a month as 6 rows of 7 days through the hooks subclasses
// override (r = onPreviewHook, w = onDrawSelected, v = onDrawScheme, x = onDrawText); a tap selects a day, a
// horizontal fling moves to the next/previous month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;

import unnamed.CalendarDate;

public abstract class MonthView extends BaseView {
    CalendarView calendarView;
    private final GestureDetector gestures;

    public MonthView(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent ev) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent ev) {
                if (q == 0 || p == 0) {
                    return false;
                }
                int index = (int) (ev.getY() / p) * 7 + Math.min(6, (int) (ev.getX() / q));
                if (index >= 0 && index < items.size() && calendarView != null) {
                    calendarView.onDayClick(items.get(index));
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (calendarView == null || Math.abs(vx) < Math.abs(vy)) {
                    return false;
                }
                if (vx < 0) {
                    calendarView.scrollToNext();
                } else {
                    calendarView.scrollToPre();
                }
                return true;
            }
        });
    }

    /** onPreviewHook: called before each draw, after the cell sizes are known. */
    public void r() {
    }

    /** onDrawSelected: returns true if the scheme should still be drawn. */
    public abstract boolean w(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme);

    /** onDrawScheme */
    public abstract void v(Canvas canvas, CalendarDate calendar, int x, int y);

    /** onDrawText */
    public abstract void x(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (56 * 6 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        measureCells(getWidth(), getHeight(), items.size() / 7);
        r();
        for (int n = 0; n < items.size(); n++) {
            CalendarDate day = items.get(n);
            int x = (n % 7) * q;
            int y = (n / 7) * p;
            boolean hasScheme = day.hasScheme();
            boolean isSelected = e(day);
            if (hasScheme) {
                boolean drawScheme = !isSelected || w(canvas, day, x, y, true);
                if (drawScheme) {
                    j.setColor(day.getSchemeColor() != 0 ? day.getSchemeColor() : 0xFFE53935);
                    v(canvas, day, x, y);
                }
            } else if (isSelected) {
                w(canvas, day, x, y, false);
            }
            x(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
