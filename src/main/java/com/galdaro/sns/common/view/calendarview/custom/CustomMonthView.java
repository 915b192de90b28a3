/*
 * Draws each day cell of the month grid for the calendar view. A selected day gets a circle a
 * third of the way down the cell. A scheme of "记" adds a small grey dot near the bottom, and a
 * scheme of "签" adds a white corner badge that shows the scheme text. Day numbers are colored by
 * selection, scheme, today and month. Paints are set up once in the constructor, and onPreviewHook
 * recomputes the cell-size-dependent values before drawing.
 */
package com.galdaro.sns.common.view.calendarview.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galdaro.sns.R;
import com.haibin.calendarview.MonthView;

import unnamed.CalendarDate;

public class CustomMonthView extends MonthView {

    public String TAG = CustomMonthView.class.getSimpleName();
    /**
     * 画笔
     */
    public Paint schemeTextPaint = new Paint();

    public Paint selectedTextPaint = new Paint();

    public Paint dotPaint = new Paint();

    public Paint separatorPaint = new Paint();

    public Paint schemeCirclePaint = new Paint();

    /**
     * Radius of the "签" badge circle, 7 dp.
     */
    public float dotRadius;

    /**
     * Inset of the badge from the cell edges, 3 dp. It is also the unit for the "记" dot's offset.
     */
    public int dotSpacing;

    /**
     * Radius of the "记" dot, 2 dp.
     */
    public float pointRadius;

    public int circleRadius;

    /**
     * Badge text baseline, measured from the badge's top as placed in onDrawText.
     */
    public float schemeTextBaseline;

    public Context context;

    public CustomMonthView(Context context) {
        super(context);
        this.context = context;
        //标记的文字大小
        schemeTextPaint.setTextSize(dpToPx(context, 8f));
        schemeTextPaint.setColor(context.getResources().getColor(R.color.white));
        schemeTextPaint.setAntiAlias(true);
        //加粗
        schemeTextPaint.setFakeBoldText(true);
        //日期文字
        selectedTextPaint.setColor(context.getResources().getColor(R.color.invite_blue));
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        //标记的圆形
        schemeCirclePaint.setAntiAlias(true);
        schemeCirclePaint.setStyle(Paint.Style.FILL);
        schemeCirclePaint.setTextAlign(Paint.Align.CENTER);
        schemeCirclePaint.setFakeBoldText(true);
        schemeCirclePaint.setColor(context.getResources().getColor(R.color.white));
        //分割线
        separatorPaint.setAntiAlias(true);
        separatorPaint.setStyle(Paint.Style.FILL);
        separatorPaint.setColor(context.getResources().getColor(R.color.line));
        //小点
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(context.getResources().getColor(R.color.red));
        dotRadius = dpToPx(getContext(), 7);
        dotSpacing = dpToPx(getContext(), 3);
        pointRadius = dpToPx(context, 2);

        // The font metrics come from schemeCirclePaint, whose text size is left at the Paint
        // default. The baseline is dotRadius minus descent plus half the full line height plus 1
        // dp.
        Paint.FontMetrics metrics = schemeCirclePaint.getFontMetrics();
        schemeTextBaseline = dotRadius
                - metrics.descent
                + (metrics.bottom - metrics.top) / 2
                + dpToPx(getContext(), 1);
    }

    /**
     * Rounds to the nearest pixel. For example, 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75,
     * which truncates to 8.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 重置画笔样式
     */
    @Override
    public void onPreviewHook() {
        // The division comes first in integer math. For a 120 x 100 cell: min 100, 100 / 11 = 9, 9
        // * 4 = 36 px.
        selectedTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        circleRadius = Math.min(mItemWidth, mItemHeight) / 11 * 4;
    }

    /**
     * 带“记”标记的日期在底部画一个小点
     */
    @Override
    public void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y) {
        for (CalendarDate.Scheme scheme : calendar.getSchemes()) {
            if ("记".equals(scheme.getScheme())) {
                // The color is set on every "记" match, so the red set in the constructor is never
                // what gets drawn here.
                dotPaint.setColor(context.getResources().getColor(R.color.gray));
                // The dot sits 8 * dotSpacing above the cell's bottom edge. With dotSpacing 6 px
                // that is 48 px.
                canvas.drawCircle(mItemWidth / 2 + x,
                        mItemHeight + y - dotSpacing * 8, pointRadius, dotPaint);
            }
        }
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y,
                                  boolean hasScheme) {
        //绘制圆形
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 3,
                circleRadius, mSelectedPaint);
        return true;
    }

    /**
     * 绘制事物文本数字(标记的字体数据绘制)
     */
    @Override
    public void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        // The day baseline is raised by mItemHeight / 6. For example, a 120 px cell raises it by
        // 20 px.
        final int top = y - mItemHeight / 6;

        if (hasScheme) {
            //点击item标记的字体数据
            for (CalendarDate.Scheme scheme : calendar.getSchemes()) {
                // Only schemes whose text is exactly "签" get a badge. Other scheme texts draw
                // nothing here.
                if ("签".equals(scheme.getScheme())) {
                    // The badge is centered half a radius in from the cell's right edge minus
                    // dotSpacing, and dotRadius plus dotSpacing below y.
                    canvas.drawCircle(x + mItemWidth - dotSpacing - dotRadius / 2,
                            y + dotSpacing + dotRadius,
                            dotRadius, schemeCirclePaint);

                    // The circle stays white, and the text takes the scheme's own color.
                    schemeTextPaint.setColor(scheme.getSchemeColor());
                    canvas.drawText(scheme.getScheme(), x + mItemWidth - dotSpacing - dotRadius,
                            y + dotSpacing + schemeTextBaseline, schemeTextPaint);
                }
            }
        }

        // These library paints are shared by every cell, so they are recolored on each call before
        // the branches below pick one.
        mCurMonthTextPaint.setColor(context.getResources().getColor(R.color.black));
        mCurMonthLunarTextPaint.setColor(context.getResources().getColor(R.color.text_hint));
        mSchemeTextPaint.setColor(context.getResources().getColor(R.color.black));
        mSchemeLunarTextPaint.setColor(context.getResources().getColor(R.color.text_hint));
        mOtherMonthTextPaint.setColor(context.getResources().getColor(R.color.grey_ee));
        mOtherMonthLunarTextPaint.setColor(context.getResources().getColor(R.color.grey_ee));

        if (isSelected) {
            // Selected days always use mSelectTextPaint, whatever their scheme or current-day
            // state.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, mSelectTextPaint);
        } else if (hasScheme) {
            // Scheme days outside the current month fall back to mOtherMonthTextPaint, the same
            // grey as other off-month days.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            // Today's paint takes priority over the month check, and days outside the current
            // month use the other-month grey.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }

}
