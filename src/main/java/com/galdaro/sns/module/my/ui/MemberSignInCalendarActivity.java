/*
 * Shows a month calendar of the user's past sign-ins and marks each signed-in day. initViews wires
 * the views, sets the month label and requests the current month's records. Paging the calendar
 * fires onMonthChange, and picking a month in the title-bar picker scrolls the calendar there.
 * Either way the label is redrawn and the month is queried again. The reply arrives in
 * onTaskComplete, which turns each record's timestamp into a year/month/day mark through
 * buildSchemeDay and replaces the calendar's marks for the month.
 */
package com.galdaro.sns.module.my.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.cust.bean.SignListBean;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CalendarDate;
import unnamed.DateUtils;
import unnamed.DateUtils.DateFormatType;
import unnamed.DialogUtils;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;

/**
 * 历史签到
 */
public class MemberSignInCalendarActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener, TaskCallback {
    public ImageView backIv;
    public TextView rightTv;
    public TextView dateTv;
    public CalendarView calendarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_sign_in_calendar_activity);
        // setStatusBarColor exists only from API 21. The flags let the layout draw under the
        // status bar, which is made fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_tv:  //选择日历月份
                // The picker's range starts in January 2021. Only the year and month are set, so
                // the rest of startCal keeps the current time. The range ends now, so no future
                // month can be picked.
                Calendar startCal = Calendar.getInstance();
                startCal.set(Calendar.YEAR, 2021);
                startCal.set(Calendar.MONTH, Calendar.JANUARY);
                Calendar endDate = Calendar.getInstance();
                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        int year = calendar.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, so adding one gives the 1–12 month used in
                        // the label and by scrollToCalendar. For example, April comes back as 3
                        // and becomes 4.
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        // The month is padded to two digits so the label matches onMonthChange and
                        // initViews. Month 3 shows as "03"; month 11 is left as "11".
                        if (month < 10) {
                            dateTv.setText(year + "年" + 0 + month + "月");
                        } else {
                            dateTv.setText(year + "年" + month + "月");
                        }
                        // The day column is hidden, so the day here is whatever day the picker's
                        // Date carries. Only the year and month decide which page the calendar
                        // shows.
                        calendarView.scrollToCalendar(year, month, day);
                    }
                }).setType(new boolean[]{true, true, false, false, false, false})
                        .setRangDate(startCal, endDate).build().show();
                break;
        }
    }

    @Override
    public void onCalendarOutOfRange(CalendarDate calendar) {

    }

    @Override
    public void onCalendarSelect(CalendarDate calendar, boolean isClick) {
        // A tapped day is only logged; selecting a day starts no request and changes nothing on
        // screen.
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        DialogUtils.log(activity, "onCalendarSelect():  " + year + "-" + month + "-" + day);
    }

    @Override
    public void onMonthChange(int year, int month) {
        dateTv.setText(year + "年" + (month < 10 ? "0" : "") + month + "月");
        DialogUtils.log(activity, "onMonthChange():  " + year + "-" + month);
        // Each page change issues a new request, and its reply replaces the calendar's whole set
        // of marks.
        querySignInByMonth(year, month);
    }

    /**
     * Sends the first day of the given month as a zero-padded yyyy-MM-dd string; for month 5 the
     * string ends in "-05-01". The reply goes to this activity's onTaskComplete.
     */
    public final void querySignInByMonth(int year, int month) {
        DialogUtils.log(activity, "querySignInRecordByMonth():  " + year + "-" + month);
        //签到日期列表
        StringBuilder nowMonthBuilder = new StringBuilder();
        nowMonthBuilder.append(year).append("-");
        if (month < 10) {
            nowMonthBuilder.append("0").append(month);
        } else {
            nowMonthBuilder.append(month);
        }
        nowMonthBuilder.append("-01");
        HashMap<String, Object> params = new HashMap<>();
        // Needs a logged-in user, because the cached user info is dereferenced here for its id.
        params.put("uid", MyApplication.getInstance().getUserInfo().getId());
        params.put("date", nowMonthBuilder.toString());
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/appuser/sign/month", params, this);
    }

    public final void initViews() {
        backIv = findViewById(R.id.title_back_iv);
        backIv.setOnClickListener(this);
        rightTv = findViewById(R.id.title_right_tv);
        rightTv.setOnClickListener(this);
        //日历
        dateTv = findViewById(R.id.date_tv);
        calendarView = findViewById(R.id.calendarView);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        int day = calendarView.getCurDay();
        if (month < 10) {//统一月份格式
            dateTv.setText(year + "年" + 0 + month + "月");
        } else {
            dateTv.setText(year + "年" + month + "月");
        }
        querySignInByMonth(year, month);
    }

    @Override
    public void onTaskComplete(String url, String response) {
        // Replies from other URLs are ignored. An error reply reaches onTaskError, which leaves
        // the earlier marks in place.
        if ("/api/appuser/sign/month".equals(url)) { //本月签到记录列表
            List<SignListBean> signListBeans = JsonUtil.parseList(response, SignListBean.class);
            Map<String, CalendarDate> map = new HashMap<>();
            for (SignListBean bean : signListBeans) {
                // sucTime is parsed as a full date-time. It is then cut into year, month and day
                // strings and turned into ints, so the time of day is dropped and several records
                // on one day fall on the same calendar cell.
                Date date = DateUtils.parseDate(bean.getSucTime(), DateFormatType.DateFormat_YMD_HMS);
                String yearStr = DateUtils.formatDate(date, DateFormatType.DateFormat_YEAR);
                String monthStr = DateUtils.formatDate(date, DateFormatType.DateFormat_MONTH);
                String dayStr = DateUtils.formatDate(date, DateFormatType.DateFormat_DAY);
                int year = StringUtil.parseInt(yearStr);
                int month = StringUtil.parseInt(monthStr);
                int day = StringUtil.parseInt(dayStr);
                // Each record becomes a scheme of type 1 with this colour and the label "签". The
                // map passed in lets a day that already has an entry gain another scheme instead
                // of losing the first.
                CalendarDate schemeDay = buildSchemeDay(map, year, month, day, 1, 0xFFFF4322, "签");
                // The entry is keyed by the item's toString(), the same key buildSchemeDay looks
                // up, so a later record for the same key overwrites the map entry with the merged
                // item.
                map.put(schemeDay.toString(), schemeDay);
            }
            calendarView.setSchemeDate(map);
        }
    }

    @Override
    public void onTaskError(String url, int code, String msg) {

    }

    /**
     * Builds a new item for the given day with a single new scheme. If the map already has an
     * entry under the same toString() key, the new scheme is added to that entry's scheme list,
     * and the list is attached to the new item. The caller must put the returned item back in the
     * map, because the existing entry is not replaced here.
     */
    public final CalendarDate buildSchemeDay(Map<String, CalendarDate> map, int year, int month, int day, int schemeType,
                                        int schemeColor, String txt) {
        CalendarDate calendarItem = new CalendarDate();
        calendarItem.setYear(year);
        calendarItem.setMonth(month);
        calendarItem.setDay(day);
        if (map.containsKey(calendarItem.toString())) {
            CalendarDate exist = map.get(calendarItem.toString());
            CalendarDate.Scheme scheme = new CalendarDate.Scheme(schemeType, schemeColor, txt);
            List<CalendarDate.Scheme> schemeList = exist.getSchemes();
            // An existing entry may carry no scheme list, so a fresh list is used in that case
            // rather than dereferencing null.
            if (schemeList == null) {
                schemeList = new ArrayList<>();
            }
            schemeList.add(scheme);
            calendarItem.setSchemes(schemeList);
        } else {
            List<CalendarDate.Scheme> schemeList = new ArrayList<>();
            CalendarDate.Scheme scheme = new CalendarDate.Scheme(schemeType, schemeColor, txt);
            schemeList.add(scheme);
            calendarItem.setSchemes(schemeList);
        }
        return calendarItem;
    }

}
