/*
 * Shows a member's calendar of sign-ins and notes, lists the notes for one chosen day, and lets
 * each note be edited or deleted. A month change goes through querySignInRecordByMonth, and
 * onTaskComplete turns its response into per-day markers on the calendar. A day choice, from a tap
 * or from the year-month picker, goes through queryRemarkByDay, whose response replaces remarkList
 * and the list view. Both requests, and a delete, return to the same onTaskComplete, which tells
 * them apart by API path. selectedYear, selectedMonth and selectedDay carry the last queried day,
 * so a return from editing or a finished delete refreshes that day.
 */
package com.galdaro.sns.module.cust.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.view.MyListView;
import com.galdaro.sns.common.view.bean.BottomDialogItemBean;
import com.galdaro.sns.module.cust.bean.NoteListBean;
import com.galdaro.sns.module.cust.bean.SignInCalendarBean;
import com.galdaro.sns.module.cust.bean.SignListBean;
import com.galdaro.sns.module.cust.bean.UserSignMonthBean;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BottomDialogCallbacks;
import unnamed.CalendarDate;
import unnamed.DateUtils;
import unnamed.DateUtils.DateFormatType;
import unnamed.DialogUtil;
import unnamed.DialogUtils;
import unnamed.JsonUtil;
import unnamed.RemarkAdapter;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * Registers itself as the calendar's select and month-change listener, as the click listener for
 * the title bar, and as the callback for every remote request it sends.
 */
public class SignInCalendarActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, View.OnClickListener, TaskCallback {

    public ImageView titleBackImage;
    public TextView titleRightText;

    public CalendarView calendarView;
    public TextView dateText;

    public ImageView emptyImage;
    public MyListView listView;
    public RemarkAdapter adapter;
    /**
     * Backing list handed to the adapter; the shown code clears and refills it in place, so the
     * adapter keeps showing this same list.
     */
    public List<SignInCalendarBean> remarkList = new ArrayList<>();

    /**
     * Member whose data is shown, read from the memberId extra in onCreate and 0 when that extra
     * is absent; it is sent as uid on every month and day query.
     */
    public int memberId;
    /**
     * Note-type filter for the day query; at the default 0 no type parameter is sent.
     */
    public int noteType = 0;

    // 最近一次删除请求的地址，用于匹配回调
    public String deleteApi = "";

    /**
     * Request code for the edit screen; onActivityResult refreshes only when the screen comes back
     * with this code and RESULT_OK.
     */
    public int editRequestCode = 2011;

    /**
     * Last day whose notes were requested, set by queryRemarkByDay. Refreshes after an edit or
     * delete re-query this day. The month is 1-based.
     */
    public int selectedYear, selectedMonth, selectedDay;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_calendar_activity);
        // Draws the layout behind a transparent status bar on API 21 and above, where
        // setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        memberId = getIntent().getIntExtra("memberId", 0);

        initViews();
    }

    /**
     * Binds views and listeners, then loads the current month's markers and today's notes, so the
     * screen is filled before the user does anything.
     */
    public final void initViews() {

        dateText = findViewById(R.id.date_tv);
        calendarView = findViewById(R.id.calendarView);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);

        listView = findViewById(R.id.listView);
        emptyImage = findViewById(R.id.empty_iv);
        // The adapter is given remarkList itself, so later clears and additions show once
        // notifyDataSetChanged is called.
        adapter = new RemarkAdapter(activity, remarkList);
        listView.setAdapter(adapter);

        adapter.setOnItemClickListener(new RemarkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The two-item menu is built on the first click and reused after that; a choice is
                // matched by id, "101" for edit and "102" for delete.
                if (null == menuItems) {
                    menuItems = new ArrayList<>();

                    BottomDialogItemBean editItem = new BottomDialogItemBean();
                    editItem.setId("101");
                    editItem.setName("修改笔记");
                    menuItems.add(editItem);

                    BottomDialogItemBean deleteItem = new BottomDialogItemBean();
                    deleteItem.setId("102");
                    deleteItem.setName("删除笔记");
                    menuItems.add(deleteItem);
                }

                DialogUtil.showBottomDialog(activity, menuItems, new BottomDialogCallbacks.Callback() {
                    @Override
                    public void onItemSelected(BottomDialogItemBean bean) {

                        if ("101".equals(bean.getId())) {
                            Intent editIntent = new Intent(activity, NoteAddActivity.class);
                            // position comes from the click but is read only when a menu item is
                            // chosen, so the note is looked up in remarkList as it stands at that
                            // moment.
                            editIntent.putExtra("MemberNote", remarkList.get(position));
                            editIntent.putExtra("edit", true);
                            startActivityForResult(editIntent, editRequestCode);
                        } else if ("102".equals(bean.getId())) {

                            // 删除
                            deleteApi = "/api/store/user-note/delete/{id}";
                            // The note's id replaces {id} in the path template, and the finished
                            // path stays in deleteApi so onTaskComplete can recognise the
                            // response.
                            deleteApi = deleteApi.replace("{id}", StringUtil.toStr(remarkList.get(position).getId()));

                            RemoteCallUtil.postWithoutView(activity, deleteApi, null, SignInCalendarActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        int curYear = calendarView.getCurYear();
        int curMonth = calendarView.getCurMonth();
        int curDay = calendarView.getCurDay();
        // Zero-pads a one-digit month for the heading, so month 3 shows as 03 and month 11 stays
        // 11.
        if (curMonth < 10) {
            dateText.setText(curYear + "年" + "0" + curMonth + "月");
        } else {
            dateText.setText(curYear + "年" + curMonth + "月");
        }
        // 按月查询
        querySignInRecordByMonth(curYear, curMonth);
        // 按天查询
        queryRemarkByDay(curYear, curMonth, curDay);

        titleBackImage = findViewById(R.id.title_back_iv);
        titleBackImage.setOnClickListener(this);
        titleRightText = findViewById(R.id.title_right_tv);
        titleRightText.setOnClickListener(this);
    }

    /**
     * 按月查询
     */
    public final void querySignInRecordByMonth(int year, int month) {
        DialogUtils.log(activity, "querySignInRecordByMonth():  " + year + "-" + month);

        // Builds the date parameter as year-MM-01, the first of the month; month 3 gives a string
        // ending in -03-01.
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        if (month < 10) {
            sb.append("0").append(month);
        } else {
            sb.append(month);
        }
        sb.append("-").append("01");

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", memberId);
        params.put("date", sb.toString());
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/user/sign/month", params, this);
    }

    /**
     * 按天查询
     */
    public final void queryRemarkByDay(int year, int month, int day) {

        // Saves the day before the request goes out, so a refresh after an edit or delete asks for
        // this same day even if this response has not arrived yet.
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        DialogUtils.log(activity, "queryRemarkByDay():  " + year + "-" + month + "-" + day);

        // Pads both the month and the day the same way, so day 7 becomes 07.
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        if (month < 10) {
            sb.append("0").append(month);
        } else {
            sb.append(month);
        }
        sb.append("-");
        if (day < 10) {
            sb.append("0").append(day);
        } else {
            sb.append(day);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", memberId);
        // Asks for one page of up to 100 notes; startDate and endDate are the same string, which
        // limits the range to this one day.
        params.put("pageNo", 1);
        params.put("pageSize", 100);
        params.put("startDate", sb.toString());
        params.put("endDate", sb.toString());
        if (noteType != 0) {
            params.put("type", noteType);
        }
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/user-note/list", params, this);

    }

    /**
     * 月
     */
    @Override
    public void onMonthChange(int year, int month) {
        // Only the month's markers are reloaded here; the note list keeps showing the last
        // selected day until another day is chosen.
        dateText.setText(year + "年" + month + "月");
        DialogUtils.log(activity, "onMonthChange():  " + year + "-" + month);
        // 按月查询
        querySignInRecordByMonth(year, month);
    }

    public List<BottomDialogItemBean> menuItems;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_iv) {
            // 标题栏上的返回

            finish();

        } else if (id == R.id.title_right_tv) {

            // The picker's range runs from January of a fixed starting year up to the current
            // moment.
            Calendar minDate = Calendar.getInstance();
            minDate.set(Calendar.YEAR, 2021);
            minDate.set(Calendar.MONTH, 0);
            Calendar maxDate = Calendar.getInstance();
            TimePickerBuilder builder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    int pickedYear = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is 0-based, so 1 is added to match the 1-based months that
                    // the calendar view and the queries use.
                    int pickedMonth = calendar.get(Calendar.MONTH) + 1;
                    int pickedDay = calendar.get(Calendar.DATE);

                    if (pickedMonth < 10) {
                        dateText.setText(pickedYear + "年" + "0" + pickedMonth + "月");
                    } else {
                        dateText.setText(pickedYear + "年" + pickedMonth + "月");
                    }

                    // Moves the calendar to the picked date, then loads that day's notes directly.
                    calendarView.scrollToCalendar(pickedYear, pickedMonth, pickedDay);

                    queryRemarkByDay(pickedYear, pickedMonth, pickedDay);
                }
            });
            // With these pickerview type flags only the year and month columns are shown.
            builder.setType(new boolean[]{true, true, false, false, false, false})
                    .setRangDate(minDate, maxDate)
                    .build()
                    .show();

        }
    }

    /**
     * 日
     */
    @Override
    public void onCalendarSelect(CalendarDate calendar, boolean isClick) {
        // isClick is not checked, so every selection the calendar reports reloads that day's
        // notes.
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        DialogUtils.log(activity, "onCalendarSelect():  " + year + "-" + month + "-" + day);

        queryRemarkByDay(year, month, day);
    }

    @Override
    public void onCalendarOutOfRange(CalendarDate calendar) {

    }

    /**
     * 编辑返回后刷新当天笔记
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing first leaves the list empty until the new notes arrive, instead of showing the
        // notes as they were before the edit.
        if (editRequestCode == requestCode && RESULT_OK == resultCode) {
            remarkList.clear();
            adapter.notifyDataSetChanged();
            queryRemarkByDay(selectedYear, selectedMonth, selectedDay);
        }
    }

    /**
     * 远程调用回调
     */
    @Override
    public void onTaskComplete(String apiName, String json) {

        // Dispatches on the API path the request was sent to; the delete branch is checked last
        // and compares against the path stored when the delete was sent.
        if ("/api/store/user/sign/month".equals(apiName)) {

            UserSignMonthBean bean = JsonUtil.parseObject(json, UserSignMonthBean.class);

            // Keyed by the toString of a CalendarDate holding only year, month and day, the same
            // key buildScheme looks up, so a day with both a sign-in and a note ends up as one
            // entry with two schemes.
            Map<String, CalendarDate> map = new HashMap<>();

            for (SignListBean sign : bean.getSignList()) {

                // 签
                Date date = DateUtils.parseDate(sign.getSucTime(), DateFormatType.DateFormat_YMD_HMS);

                // Year, month and day are each taken by formatting the parsed date with a
                // single-field pattern and parsing that text back to an int.
                int year = StringUtil.parseInt(DateUtils.formatDate(date, DateFormatType.DateFormat_YEAR));
                int month = StringUtil.parseInt(DateUtils.formatDate(date, DateFormatType.DateFormat_MONTH));
                int day = StringUtil.parseInt(DateUtils.formatDate(date, DateFormatType.DateFormat_DAY));

                // Sign-ins are added first, as type 1 with the 签 label, so on a day that also has
                // a note the sign-in scheme comes before the note scheme.
                CalendarDate schemeDate = buildScheme(map, year, month, day, 1, 0xFFFF4322, "签");
                map.put(schemeDate.toString(), schemeDate);

            }

            // Note days are parsed with the date-only pattern, while sign-in times are parsed with
            // a pattern that includes the time.
            for (NoteListBean note : bean.getNoteList()) {

                // 记
                Date date = DateUtils.parseDate(note.getDay(), DateFormatType.DateFormat_YMD);

                int year = StringUtil.parseInt(DateUtils.formatDate(date, DateFormatType.DateFormat_YEAR));
                int month = StringUtil.parseInt(DateUtils.formatDate(date, DateFormatType.DateFormat_MONTH));
                int day = StringUtil.parseInt(DateUtils.formatDate(date, DateFormatType.DateFormat_DAY));

                // Notes become type 2 schemes with the 记 label, appended to any sign-in scheme
                // already stored for that day.
                CalendarDate schemeDate = buildScheme(map, year, month, day, 2, 0xFFBC13F0, "记");
                map.put(schemeDate.toString(), schemeDate);

            }

            // The whole map is handed to the calendar at once, after both loops have finished.
            calendarView.setSchemeDate(map);

        } else if ("/api/store/user-note/list".equals(apiName)) {

            // The parsed list replaces the day's notes wholesale rather than being merged with
            // them.
            List<SignInCalendarBean> tempList = JsonUtil.parseList(json, SignInCalendarBean.class);
            remarkList.clear();
            remarkList.addAll(tempList);
            adapter.notifyDataSetChanged();

            // Shows the empty image when the day has no notes and hides it otherwise.
            if (remarkList.size() == 0) {
                emptyImage.setVisibility(View.VISIBLE);
            } else {
                emptyImage.setVisibility(View.GONE);
            }

        } else if (deleteApi.equals(apiName)) {

            // 每次响应这个操作玩之后，更新界面

            ToastUtil.showToast(activity, "删除到店笔记成功");

            // After a delete, reloads the month's markers and the notes for the same day.
            remarkList.clear();
            adapter.notifyDataSetChanged();
            // Both reloads use the saved day, because a delete may change the month's markers as
            // well as that day's list.
            querySignInRecordByMonth(selectedYear, selectedMonth);
            queryRemarkByDay(selectedYear, selectedMonth, selectedDay);

        }

    }

    /**
     * Returns a new CalendarDate for the day. If the map already has an entry for that day, the
     * new scheme is appended to that entry's scheme list, or to a new list when the entry has
     * none, and the list is set on the returned date. Otherwise the returned date gets a one-item
     * list. The caller's put then replaces any old entry, so a sign-in followed by a note on the
     * same day gives schemes of type 1 then type 2.
     */
    public final CalendarDate buildScheme(Map<String, CalendarDate> map, int year, int month, int day, int type, int schemeColor, String text) {

        CalendarDate schemeDate = new CalendarDate();
        schemeDate.setYear(year);
        schemeDate.setMonth(month);
        schemeDate.setDay(day);

        // 同一天已有标记时，在原有标记列表上追加
        if (map.containsKey(schemeDate.toString())) {
            CalendarDate existing = map.get(schemeDate.toString());

            CalendarDate.Scheme scheme = new CalendarDate.Scheme(type, schemeColor, text);
            List<CalendarDate.Scheme> schemes = existing.getSchemes();
            if (null == schemes) {
                schemes = new ArrayList<>();
            }
            schemes.add(scheme);
            schemeDate.setSchemes(schemes);
        } else {
            List<CalendarDate.Scheme> schemes = new ArrayList<>();
            schemes.add(new CalendarDate.Scheme(type, schemeColor, text));
            schemeDate.setSchemes(schemes);
        }


        return schemeDate;
    }

    /**
     * Errors are ignored for every request, so a failed query leaves the previous markers and list
     * on screen.
     */
    @Override
    public void onTaskError(String apiName, int errorCode, String message) {
    }
}
