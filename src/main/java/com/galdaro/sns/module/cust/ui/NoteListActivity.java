/*
 * Shows a member's store-visit notes as a paged list that refreshes on pull-down, loads more on
 * pull-up, and can be limited to one month chosen in a year-month picker. Every request goes
 * through loadNotes, using the shared pageNo and the year, month and selectedDate fields. Its
 * reply arrives in onTaskComplete or onTaskError, which add to or clear the shared notes list and
 * stop the refresh layout's animations. Tapping a note opens a bottom dialog to edit it in
 * NoteAddActivity or to delete it; the delete URL is kept so its reply can be recognised. After an
 * add or edit returns RESULT_OK, or after a delete succeeds, the list is cleared and reloaded from
 * page one.
 */
package com.galdaro.sns.module.cust.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.common.view.bean.BottomDialogItemBean;
import com.galdaro.sns.module.cust.bean.SignInCalendarBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.BottomDialogCallbacks;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.DialogUtils;
import unnamed.JsonUtil;
import unnamed.NoteListAdapter;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 会员的到店笔记
 *
 */
public class NoteListActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
    /**
     * Member id from the "memberId" intent extra, 0 if absent; it is sent as "uid" with every list
     * request and passed to NoteAddActivity when adding.
     */
    private int memberId;
    /**
     * Backing list shared with the adapter; it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<SignInCalendarBean> notes = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NoteListAdapter adapter;
    private ImageView emptyImage;
    /**
     * 1-based page number sent with each list request; it is raised before a load-more and lowered
     * again when that load returns no rows or fails.
     */
    private int pageNo = 1;
    /**
     * Last delete URL built for a note, kept so onTaskComplete can match the delete reply.
     */
    private String deleteUrl = "";

    /**
     * Filter fields set by the month picker; while any of year, month or selectedDate is empty, no
     * date range is sent.
     */
    private String year = "";//年
    private String month = "";//月
    /**
     * First day of the filtered range; with selectedDate holding the month's last day, the range
     * spans the whole chosen month.
     */
    private String startDay = "01";
    private String selectedDate = "";
    private List<BottomDialogItemBean> dialogItems;
    /**
     * One request code serves both add and edit launches, so either one returning RESULT_OK
     * triggers a reload.
     */
    private int editRequestCode = 2011;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_list_activity);
        this.memberId=getIntent().getIntExtra("memberId",0);
        initTitleBar();
        initHeader();
        initViews();
        // The first load has no date filter because year, month and selectedDate start empty, so
        // it asks for page 1 of all notes.
        loadNotes(year, month, selectedDate);
    }

    private void initHeader(){
        titleTextView.setText("到店笔记");
        rightTextView.setText("筛选");
        rightTextView.setVisibility(View.VISIBLE);
        findViewById(R.id.addNote_iv).setOnClickListener(this);
    }

    private void initViews(){
        emptyImage = findViewById(R.id.empty_iv);
        emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.list_empty));
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        recyclerView = findViewById(R.id.listView_rv);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new NoteListAdapter(activity, notes);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1; the old rows are dropped in onTaskComplete
                // only when the reply arrives while the layout is still refreshing.
                pageNo = 1;
                loadNotes(year, month, selectedDate);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNo is raised before the request; if the page comes back empty or fails it is
                // lowered again, so the next load-more asks for the same page.
                pageNo++;
                loadNotes(year, month, selectedDate);
            }
        });

        adapter.setOnItemClickListener(new NoteListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The two dialog options are built on the first tap and reused; their ids "101"
                // and "102" are matched in onItemSelected.
                if (dialogItems==null) {
                    dialogItems = new ArrayList<>();
                    BottomDialogItemBean editBean = new BottomDialogItemBean();
                    editBean.setId("101");
                    editBean.setName("修改笔记");
                    dialogItems.add(editBean);
                    BottomDialogItemBean deleteBean = new BottomDialogItemBean();
                    deleteBean.setId("102");
                    deleteBean.setName("删除笔记");
                    dialogItems.add(deleteBean);
                }

                DialogUtil.showBottomDialog(activity, dialogItems, new BottomDialogCallbacks.Callback() {
                    @Override
                    public void onItemSelected(BottomDialogItemBean item) {
                        if ("101".equals(item.getId())){
                            Intent editIntent = new Intent(activity, NoteAddActivity.class);
                            // The note at the tapped position is passed whole as an extra, with
                            // "edit" set so NoteAddActivity opens in edit mode.
                            editIntent.putExtra("MemberNote",notes.get(position));
                            editIntent.putExtra("edit",true);
                            startActivityForResult(editIntent,editRequestCode);
                        }else if ("102".equals(item.getId())){
                            // The note id replaces the {id} placeholder, so id 57 gives
                            // "/api/store/user-note/delete/57"; this same string is later compared
                            // with the reply URL.
                            deleteUrl = "/api/store/user-note/delete/{id}".replace("{id}", StringUtil.toText(notes.get(position).getId()));
                            RemoteCallUtil.postWithoutView(activity, deleteUrl, null, NoteListActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void loadNotes(String year,String month,String date){
        DialogUtils.logInfo(activity, "queryRemarkByDay():  "+year+"-"+month);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", memberId);
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGE_SIZE);
        // A date range is sent only when all three filter parts are set; month "02" with date "28"
        // gives a range from day 01 to day 28 of that month.
        if (!TextUtils.isEmpty(year)&&!TextUtils.isEmpty(month)&&!TextUtils.isEmpty(date)) {
            params.put("startDate", year+"-"+month+"-"+startDay);
            params.put("endDate", year+"-"+month+"-"+date);
        }
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/user-note/list", params, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An add or edit that returns RESULT_OK clears the list and reloads page 1 with the
        // current filter; a cancelled return leaves the list as it is.
        if (editRequestCode == requestCode && resultCode == RESULT_OK){
            // Cleared here because the layout is not refreshing, so onTaskComplete would otherwise
            // append page 1 after the old rows.
            notes.clear();
            adapter.notifyDataSetChanged();
            pageNo = 1;
            loadNotes(year, month, selectedDate);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.addNote_iv:
                Intent addIntent = new Intent(activity, NoteAddActivity.class);
                addIntent.putExtra("memberId", memberId);
                startActivityForResult(addIntent,editRequestCode);
                break;
            case R.id.title_right_tv:
                Calendar minDate = Calendar.getInstance();
                // The earliest month the picker allows is month index 0 of year 2021, since
                // Calendar.MONTH is 0-based; maxDate keeps the current time as the upper bound.
                minDate.set(Calendar.YEAR,2021);
                minDate.set(Calendar.MONTH,0);
                Calendar maxDate = Calendar.getInstance();

                // setType enables only the year and month columns, and setRangDate limits the
                // choice to minDate through maxDate.
                new TimePickerBuilder(activity, new OnTimeSelectListener() {//时间选择器构造器，回调接口
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        year = StringUtil.toText(calendar.get(Calendar.YEAR));
                        // Calendar.MONTH is 0-based, so 1 is added and single-digit months are
                        // zero-padded; index 2 becomes "03".
                        int monthOfYear = calendar.get(Calendar.MONTH) + 1;
                        if (monthOfYear < 10) {
                            month = "0" + monthOfYear;
                        } else {
                            month = StringUtil.toText(monthOfYear);
                        }
                        // Last day of the chosen month, for example 30 for April or 29 for a
                        // leap-year February; it becomes the day part of endDate.
                        selectedDate = StringUtil.toText(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                        // Old rows are dropped before the filtered page 1 loads, for the same
                        // reason as after an edit.
                        notes.clear();
                        adapter.notifyDataSetChanged();
                        pageNo = 1;
                        loadNotes(year, month, selectedDate);
                    }
                }).setType(new boolean[]{true, true, false, false, false, false})
                        .setRangDate(minDate, maxDate).build().show();
                break;
        }
    }

    @Override
    public void onTaskComplete(String url, String text) {
        if ("/api/store/user-note/list".equals(url)){
            List<SignInCalendarBean> beans = JsonUtil.parseList(text, SignInCalendarBean.class);
            // For an empty page the toast depends on the layout state; during a load-more, pageNo
            // is also lowered so a later load-more asks for the same page.
            if (beans.size() == 0) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    //下拉
                    ToastUtil.showToast(activity, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    //上拉
                    pageNo --;
                    ToastUtil.showToast(activity, "没有更多数据");
                } else if (pageNo == 1) {
                    ToastUtil.showToast(activity, "暂无数据");
                }
            }

            // Rows are replaced only on a pull-to-refresh reply for page 1; every other reply is
            // appended, so callers that reset pageNo outside a refresh clear notes themselves
            // first.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                notes.clear();
            }
            notes.addAll(beans);
            adapter.notifyDataSetChanged();
            // The empty image follows the list size after the append, not the size of this page.
            if (notes.size() == 0) {
                emptyImage.setVisibility(View.VISIBLE);
            } else {
                emptyImage.setVisibility(View.GONE);
            }
            // Both finishers are called whichever gesture started the request, which stops any
            // running animation.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else if (deleteUrl.equals(url)){
            ToastUtil.showToast(activity, "删除到店笔记成功");
            notes.clear();
            adapter.notifyDataSetChanged();
            pageNo = 1;
            loadNotes(year, month, selectedDate);
        }
    }

    @Override
    public void onTaskError(String url, int errorCode, String errorInfo) {
        if ("/api/store/user-note/list".equals(url)){
            // A failed load-more takes back its page increment; a failed refresh keeps the current
            // rows.
            if (RefreshState.Loading == refreshLayout.getState()) {
                pageNo --;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

}
