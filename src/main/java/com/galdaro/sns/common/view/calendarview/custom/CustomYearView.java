package com.galdaro.sns.common.view.calendarview.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galdaro.sns.R;
import com.haibin.calendarview.YearView;

import unnamed.CalendarDate;

/**
 * Year overview cells: week headers, month titles with a leap-year label, and day numbers.
 */
public class CustomYearView extends YearView {

    //包边
    public int padding;

    //闰年提示
    public Paint leapTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomYearView(Context context) {
        super(context);

        //包边
        padding = dpToPx(context, 3);

        leapTextPaint.setTextSize(dpToPx(context, 12));
        leapTextPaint.setColor(0xFFD1D1D1);
        leapTextPaint.setAntiAlias(true);
        leapTextPaint.setFakeBoldText(true);
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void m(Canvas canvas, int i, int startX, int startY, int mItemWidth, int padding) {

        String[] weeks = getContext().getResources().getStringArray(R.array.year_view_week_string_array);
        // The week array must have an entry for every i passed in.
        String text = weeks[i];
        float cx = startX + mItemWidth / 2;
        float cy = startY;
        canvas.drawText(text,
                cx,
                cy + u,
                o);
    }

    @Override
    public void g(Canvas canvas, int year, int month,
                     int startX, int startY, int mItemWidth, int mItemHeight) {
        String[] months = getContext().getResources().getStringArray(R.array.month_string_array);

        // month is 1-based, so month_string_array needs twelve entries.
        String text = months[month - 1];

        float cx = startX + r / 2;
        float cy = startY;
        canvas.drawText(text,
                cx - padding,
                cy + t,
                n);
        /*
        逢闰年提示闰年
         */
        if (month == 2 && isLeapYear(year)) {
            // The label starts after the month text plus 6dp, on the same baseline.
            cx += measureTextWidth(n, text);
            canvas.drawText("闰年",
                    cx - padding + dpToPx(getContext(), 6),
                    cy + t,
                    leapTextPaint);
        }
    }

    /**
     * 闰年判断
     *
     * @param year 年份
     * @return true/false
     */
    public static boolean isLeapYear(int year) {
        // && binds tighter than ||. So 400 and 8 are leap years, while 300 and 6 are not.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    @Override
    public boolean j(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + r / 2, y + q / 2,
                Math.min(r, q) / 8 * 5, this.i);
        return true;
    }

    /**
     * 绘制日期文本
     */
    @Override
    public void k(Canvas canvas, CalendarDate calendar, int x, int y,
                     boolean hasScheme, boolean isSelected) {
        int cx = x + r / 2;
        int top = y + s;
        String text = String.valueOf(calendar.getDay());
        if (isSelected) {
            // Selected days with a scheme use j, and those without use k.
            canvas.drawText(text,
                    cx,
                    top,
                    hasScheme ? j : k);
        } else if (hasScheme) {
            canvas.drawText(text, cx, top,
                    calendar.isCurrentDay() ? l : j);
        } else {
            canvas.drawText(text, cx, top,
                    calendar.isCurrentDay() ? l :
                            b);
        }
    }

    public final float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    @Override
    public void i(Canvas canvas, CalendarDate calendar, int x, int y) {

    }
}
