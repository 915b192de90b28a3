// Stand-in for haibin CalendarView's MonthView: draws a month as 6 rows of 7 days through the hooks subclasses
// override (onPreviewHook, onDrawSelected, onDrawScheme, onDrawText); a tap selects a day, a horizontal fling moves
// to the next/previous month.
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
                if (mItemWidth == 0 || mItemHeight == 0) {
                    return false;
                }
                int index = (int) (ev.getY() / mItemHeight) * 7 + Math.min(6, (int) (ev.getX() / mItemWidth));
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

    /** Returns true if the scheme should still be drawn. */
    public abstract boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme);

    public abstract void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y);

    public abstract void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always six rows of 56 dp whatever the spec asks, rather than the item height
        // and row count the library's month view takes from the calendar's settings.
        int height = (int) (56 * 6 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        measureCells(getWidth(), getHeight(), items.size() / 7);
        onPreviewHook();
        for (int n = 0; n < items.size(); n++) {
            CalendarDate day = items.get(n);
            int x = (n % 7) * mItemWidth;
            int y = (n / 7) * mItemHeight;
            boolean hasScheme = day.hasScheme();
            boolean isSelected = isSelected(day);
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, day, x, y, true);
                if (drawScheme) {
                    // A day with no scheme colour of its own gets a fixed fallback colour here,
                    // unlike the library, which falls back to the calendar's configured scheme
                    // theme colour.
                    mSchemePaint.setColor(day.getSchemeColor() != 0 ? day.getSchemeColor() : 0xFFE53935);
                    onDrawScheme(canvas, day, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, day, x, y, false);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
