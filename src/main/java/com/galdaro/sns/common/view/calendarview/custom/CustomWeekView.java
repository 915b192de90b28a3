/*
 * Draws each day cell of the week row. A selected day gets a centered circle, and today gets a
 * light grey circle when it is not selected. Any scheme day gets a white corner badge with its
 * scheme text and a bottom dot that is white when selected and grey otherwise. Each cell shows the
 * day number and the lunar text, with weekend days of the current month in blue and solar-term
 * lunar text in currentTextPaint. Row coordinates start at y 0, so only x changes between cells.
 */
package com.galdaro.sns.common.view.calendarview.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.WeekView;

import unnamed.CalendarDate;

public class CustomWeekView extends WeekView {

    public Paint textPaint = new Paint();

    public Paint currentTextPaint = new Paint();

    public Paint dotPaint = new Paint();

    /**
     * Light grey fill for today's circle while today is not selected.
     */
    public Paint selectedCirclePaint = new Paint();

    /**
     * Computed in onPreviewHook from the cell size.
     */
    public int selectedRadius;

    /**
     * Radius of the corner badge, 7 dp.
     */
    public float schemeCircleRadius;

    /**
     * Inset of the badge from the cell edge, 3 dp. It is also the unit for the dot's distance from
     * the bottom.
     */
    public int dotSpacing;

    public Paint schemeCirclePaint = new Paint();

    public float pointRadius;

    public float schemeTextBaseline;

    public CustomWeekView(Context context) {
        super(context);
        //标记的文字
        textPaint.setTextSize(dpToPx(context, 8));
        textPaint.setColor(0xFFffffff);
        textPaint.setAntiAlias(true);
        //加粗
        textPaint.setFakeBoldText(true);
        //文字
        currentTextPaint.setColor(0xFF489DFF);
        currentTextPaint.setAntiAlias(true);
        currentTextPaint.setTextAlign(Paint.Align.CENTER);
        //标记的圆形
        schemeCirclePaint.setAntiAlias(true);
        schemeCirclePaint.setStyle(Paint.Style.FILL);
        schemeCirclePaint.setTextAlign(Paint.Align.CENTER);
        schemeCirclePaint.setFakeBoldText(true);
        schemeCirclePaint.setColor(0xFFffffff);
        //小点
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(0xFFff0000);
        //选择的圆点
        selectedCirclePaint.setAntiAlias(true);
        selectedCirclePaint.setStyle(Paint.Style.FILL);
        selectedCirclePaint.setColor(0xFFEAEAEA);
        schemeCircleRadius = dpToPx(getContext(), 7);
        dotSpacing = dpToPx(getContext(), 3);
        pointRadius = dpToPx(context, 2);

        // The metrics are from schemeCirclePaint at its default text size. The baseline is the
        // radius minus descent plus half the line height plus 1 dp.
        Paint.FontMetrics metrics = schemeCirclePaint.getFontMetrics();
        schemeTextBaseline = schemeCircleRadius
                - metrics.descent
                + (metrics.bottom - metrics.top) / 2
                + dpToPx(getContext(), 1);
    }

    /**
     * Rounds to the nearest pixel, the same as the month view's helper.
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
        currentTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // For a 100 x 120 cell: min 100, 100 / 11 = 9, 9 * 5 = 45 px. The division truncates
        // first.
        selectedRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    /**
     * 在日期底部画一个小点，选中时为白色
     */
    @Override
    public void onDrawScheme(Canvas canvas, CalendarDate calendar, int x) {
        // dotPaint is shared across cells, so its color is set on every call.
        if(isSelected(calendar)){
            dotPaint.setColor(0xFFFFFFFF);
        }else{
            dotPaint.setColor(0xFF888888);
        }
        // Only x varies per cell. The dot's y is mItemHeight minus 3 * dotSpacing.
        canvas.drawCircle(x + mItemWidth / 2,
                mItemHeight - dotSpacing * 3, pointRadius, dotPaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme) {
        //绘制圆形
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, selectedRadius, mSelectedPaint);
        return true;
    }

    /**
     * 绘制事物文本数字(标记的字体数据绘制)
     */
    @Override
    public void onDrawText(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        // top is negative, so the day baseline mTextBaseLine + top sits mItemHeight / 6 above
        // mTextBaseLine. Example: mItemHeight = 120 puts it 20 px above.
        final int top = -mItemHeight / 6;
        // Center of today's grey circle, the same point the selected circle uses.
        final int cy = mItemHeight / 2;

        // Skipped when today is selected, so onDrawSelected's circle is not covered by the grey
        // one.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, selectedRadius, selectedCirclePaint);
        }
        // Unlike the month view, any scheme gets the badge, and it shows calendar.getScheme() as
        // its text.
        if (hasScheme) {
            canvas.drawCircle(x + mItemWidth - dotSpacing - schemeCircleRadius / 2,
                    dotSpacing + schemeCircleRadius,
                    schemeCircleRadius, schemeCirclePaint);
            //点击item标记的字体数据
            textPaint.setColor(calendar.getSchemeColor());
            canvas.drawText(calendar.getScheme(), x + mItemWidth - dotSpacing - schemeCircleRadius,
                    dotSpacing + schemeTextBaseline, textPaint);
        }

        // The paints are shared, so the non-weekend branch must restore the default colors.
        // Otherwise the blue would carry into later cells.
        if(calendar.isWeekend()&&calendar.isCurrentMonth() ){
            mCurMonthTextPaint.setColor(0XFF489DFF);
            mCurMonthLunarTextPaint.setColor(0XFF489DFF);
            mSchemeTextPaint.setColor(0XFF489DFF);
            mSchemeLunarTextPaint.setColor(0XFF489DFF);
            mOtherMonthLunarTextPaint.setColor(0XFF489DFF);
            mOtherMonthTextPaint.setColor(0XFF489DFF);
        }else{
            mCurMonthTextPaint.setColor(0XFF333333);
            mCurMonthLunarTextPaint.setColor(0XFFCFCFCF);
            mSchemeTextPaint.setColor(0XFF333333);
            mSchemeLunarTextPaint.setColor(0XFFCFCFCF);
            mOtherMonthTextPaint.setColor(0XFFE1E1E1);
            mOtherMonthLunarTextPaint.setColor(0XFFE1E1E1);
        }

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);
            //农历
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + mItemHeight / 10, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint
            );
            //农历
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + mItemHeight / 10,
                    !TextUtils.isEmpty(calendar.getSolarTerm()) ? currentTextPaint : mSchemeLunarTextPaint);
        } else {
            // Both lines are chosen in the same order: today first, then solar term (lunar line
            // only), then current or other month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            (calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint));
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + mItemHeight / 10, calendar.isCurrentDay() ?
                            mCurDayLunarTextPaint : (
                            !TextUtils.isEmpty(calendar.getSolarTerm()) ?
                                    currentTextPaint :
                                    (calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint)));
        }
    }


}
