// Stand-in for haibin CalendarView's BaseView: the paints and cell sizes month and week views draw with, the shown
// days and the selected day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.CalendarDate;

public abstract class BaseView extends View {
    public Paint mCurMonthTextPaint = text(0xFF111111, 15);
    public Paint mOtherMonthTextPaint = text(0xFFE1E1E1, 15);
    public Paint mCurMonthLunarTextPaint = text(0xFF555555, 10);
    public Paint mSelectedLunarTextPaint = text(0xFF0D47A1, 10);
    public Paint mOtherMonthLunarTextPaint = text(0xFFE1E1E1, 10);
    public Paint mSchemeLunarTextPaint = text(0xFFE53935, 10);
    /** Fill for a marked day's mark; MonthView sets it to the day's scheme color before onDrawScheme. */
    public Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mSchemeTextPaint = text(0xFFE53935, 15);
    public Paint mSelectTextPaint = text(0xFF0D47A1, 15);
    public Paint mCurDayTextPaint = text(0xFFE53935, 15);
    public Paint mCurDayLunarTextPaint = text(0xFFE53935, 10);
    public int mItemHeight, mItemWidth;
    public float mTextBaseLine;
    List<CalendarDate> items = new ArrayList<>();
    CalendarDate selected;

    public BaseView(Context context) {
        super(context);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xFFE53935);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFFBBDEFB);
    }

    private Paint text(int color, float sp) {
        Paint t = new Paint(Paint.ANTI_ALIAS_FLAG);
        t.setTextAlign(Paint.Align.CENTER);
        t.setColor(color);
        t.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return t;
    }

    public boolean isSelected(CalendarDate calendar) {
        return calendar.equals(selected);
    }

    /** Called before each draw, after the cell sizes are known. */
    public void onPreviewHook() {
    }

    void measureCells(int width, int height, int rows) {
        mItemWidth = width / 7;
        mItemHeight = height / rows;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2;
    }
}
