/*
 * Draws the year overview's mini months. Month titles come from a string array, and February in a
 * leap year gets a "闰年" note after its title. Weekday headers come from another array. Selected
 * days are drawn as circles, and day numbers use paints chosen by selection, scheme and today. The
 * scheme hook draws nothing, so scheme days differ only by text paint.
 */
package com.galdaro.sns.common.view.calendarview.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galdaro.sns.R;
import com.haibin.calendarview.YearView;

import unnamed.CalendarDate;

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
    public void onDrawWeek(Canvas canvas, int week, int startX, int startY, int width, int height) {

        String[] weeks = getContext().getResources().getStringArray(R.array.year_view_week_string_array);
        // The week array must have an entry for every week passed in.
        String text = weeks[week];
        // width / 2 is integer division before being widened to float.
        float cx = startX + width / 2;
        float cy = startY;
        canvas.drawText(text,
                cx,
                cy + mWeekTextBaseLine,
                mWeekTextPaint);
    }

    @Override
    public void onDrawMonth(Canvas canvas, int year, int month,
                            int startX, int startY, int width, int height) {
        String[] months = getContext().getResources().getStringArray(R.array.month_string_array);

        // month is 1-based, so month 3 reads months[2].
        String text = months[month - 1];

        // Centers on half a day cell from startX, using mItemWidth rather than the width argument.
        float cx = startX + mItemWidth / 2;
        float cy = startY;
        canvas.drawText(text,
                cx - padding,
                cy + mMonthTextBaseLine,
                mMonthTextPaint);
        /*
        逢闰年提示闰年
         */
        if (month == 2 && isLeapYear(year)) {
            // Moves past the title's measured width so the note follows the title, with a further
            // 6 dp gap.
            cx += measureTextWidth(mMonthTextPaint, text);
            canvas.drawText("闰年",
                    cx - padding + dpToPx(getContext(), 6),
                    cy + mMonthTextBaseLine,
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
        // && binds tighter than ||. So 8 gives true, 100 gives false because it is divisible by
        // 100 but not by 400, 400 gives true, and 6 gives false.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme) {
        // Integer math: for a 80 x 90 cell, min 80, 80 / 8 = 10, 10 * 5 = 50 px radius.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2,
                Math.min(mItemWidth, mItemHeight) / 8 * 5, mSelectedPaint);
        return true;
    }

    /**
     * 绘制日期文本
     */
    @Override
    public void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y,
                           boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int top = y + mTextBaseLine;
        String text = String.valueOf(calendar.getDay());
        if (isSelected) {
            // Selected days with a scheme use mSchemeTextPaint, and those without use
            // mSelectTextPaint.
            canvas.drawText(text,
                    cx,
                    top,
                    hasScheme ? mSchemeTextPaint : mSelectTextPaint);
        } else if (hasScheme) {
            // Today takes priority over the scheme paint.
            canvas.drawText(text, cx, top,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint);
        } else {
            canvas.drawText(text, cx, top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            mCurMonthTextPaint);
        }
    }

    public final float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * Left empty, so no mark is drawn for schemes in the year view.
     */
    @Override
    public void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y) {

    }
}
