/*
 * Week header for the calendar. It inflates its own layout of TextView children, labels them with
 * Chinese weekday names rotated to match the week start mode, and marks the child for the selected
 * date's weekday as selected. selectedIndex remembers the last marked child so that the next
 * selection can clear it.
 */
package com.galdaro.sns.common.view.calendarview.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.haibin.calendarview.WeekBar;

import unnamed.CalendarDate;

public class CustomWeekBar extends WeekBar {

    public CustomWeekBar(Context context) {
        super(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.custom_week_bar, this, true);

        /*
        设置背景色
         */
        setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * 中文星期做偏移
     *
     * @param index index
     * @param weekStartWith 周起始方式
     * @return 星期
     */
    private String getChineseWeekText(int index, int weekStartWith) {
        // The array must hold at least seven names. Mode 1 uses the index as given. Mode 2 shifts
        // forward one, so index 6 wraps to entry 0. Any other mode shifts back one, so index 0
        // wraps to entry 6. For example, mode 2 with index 0 returns entry 1.
        String[] chineseWeek = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        String chineseWeekResult="";
        if(weekStartWith==1){
            chineseWeekResult=chineseWeek[index];
        }else if(weekStartWith==2){
            if(index==6){
                chineseWeekResult=chineseWeek[0];
            }else{
                chineseWeekResult=chineseWeek[index+1];
            }
        }else{
            if(index==0){
                chineseWeekResult=chineseWeek[6];
            }else{
                chineseWeekResult=chineseWeek[index-1];
            }
        }
        return chineseWeekResult;
    }

    /*
     * 当前选中的星期位置
     */
    public int selectedIndex;

    @Override
    public void onDateSelected(CalendarDate mostRecentDate, int weekStartWith, boolean addScheme) {
        // The previous child is cleared before the new one is marked, so only one child is ever
        // selected.
        getChildAt(selectedIndex).setSelected(false);
        int position = getViewIndexByCalendar(mostRecentDate, weekStartWith);
        getChildAt(position).setSelected(true);
        selectedIndex = position;
    }

    @Override
    public void onWeekStartChange(int weekStartWith) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(getChineseWeekText(i,weekStartWith));
        }
    }
}
