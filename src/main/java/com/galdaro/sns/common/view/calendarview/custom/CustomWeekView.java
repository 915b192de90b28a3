package com.galdaro.sns.common.view.calendarview.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.WeekView;

import unnamed.CalendarDate;

/**
 * Week row drawing with lunar text, a top-right scheme badge, a bottom dot, and blue for
 * current-month weekends.
 */
public class CustomWeekView extends WeekView {

    public Paint textPaint = new Paint();

    public Paint currentTextPaint = new Paint();

    public Paint dotPaint = new Paint();

    public Paint selectedCirclePaint = new Paint();

    public int selectedRadius;

    public float schemeCircleRadius;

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
        // 7dp at density 2 gives a badge radius of 14 px.
        schemeCircleRadius = dpToPx(getContext(), 7);
        dotSpacing = dpToPx(getContext(), 3);
        pointRadius = dpToPx(context, 2);

        Paint.FontMetrics metrics = schemeCirclePaint.getFontMetrics();
        schemeTextBaseline = schemeCircleRadius
                - metrics.descent
                + (metrics.bottom - metrics.top) / 2
                + dpToPx(getContext(), 1);
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 重置画笔样式
     */
    @Override
    public void q() {
        currentTextPaint.setTextSize(d.getTextSize());
        // Divides before multiplying. A minimum of 88 gives 8 * 5 = 40. Any minimum under 11 gives
        // 0.
        selectedRadius = Math.min(q, p) / 11 * 5;
    }

    /**
     * 在日期底部画一个小点，选中时为白色
     */
    @Override
    public void v(Canvas canvas, CalendarDate calendar, int x) {
        // This paint is shared by all cells, so its color is set on every call.
        if(e(calendar)){
            dotPaint.setColor(0xFFFFFFFF);
        }else{
            dotPaint.setColor(0xFF888888);
        }
        // Only x varies per cell. The dot's y is p minus 3 * dotSpacing.
        canvas.drawCircle(x + q / 2,
                p - dotSpacing * 3, pointRadius, dotPaint);
    }

    @Override
    public boolean w(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme) {
        //绘制圆形
        canvas.drawCircle(x + q / 2, p / 2, selectedRadius, this.i);
        return true;
    }

    /**
     * 绘制事物文本数字(标记的字体数据绘制)
     */
    @Override
    public void x(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme, boolean isSelected) {
        final int cx = x + q / 2;
        // top is negative, so the day baseline r + top sits p / 6 above r. Example: p = 120 puts
        // it 20 px above.
        final int top = -p / 6;
        final int cy = p / 2;

        // Today gets the gray filled circle only when it is not selected.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, selectedRadius, selectedCirclePaint);
        }
        if (hasScheme) {
            // A single badge is drawn from calendar.getScheme(), unlike the month view, which
            // loops over the schemes.
            canvas.drawCircle(x + q - dotSpacing - schemeCircleRadius / 2,
                    dotSpacing + schemeCircleRadius,
                    schemeCircleRadius, schemeCirclePaint);
            //点击item标记的字体数据
            textPaint.setColor(calendar.getSchemeColor());
            canvas.drawText(calendar.getScheme(), x + q - dotSpacing - schemeCircleRadius,
                    dotSpacing + schemeTextBaseline, textPaint);
        }

        // Both branches set the same six paints. The paints are shared across cells, so a weekend
        // color would otherwise carry over to the next day.
        if(calendar.isWeekend()&&calendar.isCurrentMonth() ){
            b.setColor(0XFF489DFF);
            d.setColor(0XFF489DFF);
            j.setColor(0XFF489DFF);
            g.setColor(0XFF489DFF);
            f.setColor(0XFF489DFF);
            c.setColor(0XFF489DFF);
        }else{
            b.setColor(0XFF333333);
            d.setColor(0XFFCFCFCF);
            j.setColor(0XFF333333);
            g.setColor(0XFFCFCFCF);
            c.setColor(0XFFE1E1E1);
            f.setColor(0XFFE1E1E1);
        }

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r + top, k);
            //农历
            canvas.drawText(calendar.getLunar(),
                    cx,
                    r + p / 10, e);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r + top,
                    calendar.isCurrentMonth() ? j : c
            );
            //农历
            canvas.drawText(calendar.getLunar(),
                    cx,
                    r + p / 10, !TextUtils.isEmpty(calendar.getSolarTerm()) ? currentTextPaint : g);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + r,
                    calendar.isCurrentDay() ? l :
                            (calendar.isCurrentMonth() ? b : c));
            canvas.drawText(calendar.getLunar(),
                    cx,
                    r + p / 10, calendar.isCurrentDay() ?
                            m : (
                            !TextUtils.isEmpty(calendar.getSolarTerm()) ?
                                    currentTextPaint :
                                    (calendar.isCurrentMonth() ? d : f)));
        }
    }


}
