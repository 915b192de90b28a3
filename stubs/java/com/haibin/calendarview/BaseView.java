// Stand-in for haibin CalendarView's BaseView: the paints and cell sizes month and week views draw with
// (obfuscated names: b cur-month text, c other-month text, d cur-month lunar, e selected lunar, f other-month lunar,
// g scheme lunar, i selected fill, j scheme text, k selected text, l today text, m today lunar; p item height,
// q item width, r text baseline), the shown days and the selected day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.CalendarDate;

public abstract class BaseView extends View {
    public Paint b = text(0xFF111111, 15), c = text(0xFFE1E1E1, 15), d = text(0xFF555555, 10), e = text(0xFF0D47A1, 10),
            f = text(0xFFE1E1E1, 10), g = text(0xFFE53935, 10), j = text(0xFFE53935, 15), k = text(0xFF0D47A1, 15),
            l = text(0xFFE53935, 15), m = text(0xFFE53935, 10);
    public Paint i = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int p, q;
    public float r;
    List<CalendarDate> items = new ArrayList<>();
    CalendarDate selected;

    public BaseView(Context context) {
        super(context);
        i.setStyle(Paint.Style.FILL);
        i.setColor(0xFFBBDEFB);
    }

    private Paint text(int color, float sp) {
        Paint t = new Paint(Paint.ANTI_ALIAS_FLAG);
        t.setTextAlign(Paint.Align.CENTER);
        t.setColor(color);
        t.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return t;
    }

    /** isSelected */
    public boolean e(CalendarDate calendar) {
        return calendar.equals(selected);
    }

    void measureCells(int width, int height, int rows) {
        q = width / 7;
        p = height / rows;
        Paint.FontMetrics fm = b.getFontMetrics();
        r = p / 2f - fm.descent + (fm.bottom - fm.top) / 2;
    }
}
