/*
 * Shows per-viewer live statistics for a date range: a total count and a paged viewer list from
 * "/api/live/viewer_stat". onCreate sets the range from the first of the current month to today
 * and loads page 1. Refresh, load-more and a returned search all go through requestStats with the
 * stored startDate and endDate. A range picked in either search screen comes back through
 * onActivityResult, which replaces the dates, clears viewerList and reloads from page 1. Tapping a
 * viewer opens the detail screen with the same range, so both screens cover the same period.
 */
package com.galdaro.sns.module.livedata.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.livedata.bean.LiveStatBean;
import com.galdaro.sns.module.livedata.bean.LiveStatViewerBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.DateUtils;
import unnamed.JsonUtil;
import unnamed.LiveStatViewerAdapter;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 直播数据统计
 */
public class LiveDataSataActivity extends BaseActivity implements TaskCallback, View.OnClickListener {

    public LinearLayout dateSearchLayout;
    public TextView startDateView;
    public TextView endDateView;
    /**
     * Dates in requestDateFormat's pattern. They are sent to the server and passed to other
     * screens, while the TextViews show the same days in displayDateFormat's pattern.
     */
    public String startDate;
    public String endDate;
    public TextView countView;
    public ImageView emptyView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LiveStatViewerAdapter adapter;
    public int pageNo = 1;
    public List<LiveStatViewerBean> viewerList = new ArrayList<>();
    /**
     * Builds the strings kept in startDate and endDate.
     */
    public SimpleDateFormat requestDateFormat = new SimpleDateFormat(DateUtils.DateFormatType.DateFormat_YMD.getPattern());
    /**
     * Builds only the text shown in startDateView and endDateView.
     */
    public SimpleDateFormat displayDateFormat = new SimpleDateFormat(DateUtils.DateFormatType.DateFormat_YMD2.getPattern());
    /**
     * Both search launches in onClick use this one code, so onActivityResult accepts a result from
     * either screen.
     */
    public int requestCode = 10010;

    public final void initViews() {
        emptyView = findViewById(R.id.empty_iv);
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        recyclerView = findViewById(R.id.listView_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LiveStatViewerAdapter(this, viewerList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                // The keyword is an empty string in every call made from this screen.
                requestStats(startDate, endDate, "");
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                requestStats(startDate, endDate, "");
            }
        });

        adapter.setOnItemClickListener(new LiveStatViewerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LiveStatViewerBean data = viewerList.get(position);
                Intent intent = new Intent(LiveDataSataActivity.this, LiveDataSataDetailActivity.class);
                intent.putExtra("LiveStatViewerBean", data);
                // The current range is passed on so the detail screen counts the same period.
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                startActivity(intent);
            }
        });
    }

    public void initDateViews() {
        rightIconView.setVisibility(View.VISIBLE);
        rightIconView.setImageResource(R.drawable.icon_search);

        dateSearchLayout = findViewById(R.id.dateSearch_ll);
        dateSearchLayout.setOnClickListener(this);
        startDateView = findViewById(R.id.startDate_tv);
        countView = findViewById(R.id.count_tv);
        endDateView = findViewById(R.id.endDate_tv);
    }

    public final void requestStats(String startDate, String endDate, String keyword) {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGE_SIZE);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("keyword", keyword);
        RemoteCallUtil.postWithoutView(this, "/api/live/viewer_stat", params.build(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with another code, a cancel or no data leaves the range and the list unchanged.
        if (this.requestCode == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            startDate = data.getStringExtra("startDate");
            startDateView.setText(data.getStringExtra("startDateStr"));
            endDate = data.getStringExtra("endDate");
            endDateView.setText(data.getStringExtra("endDateStr"));

            // The clear is needed here because onTaskComplete clears only on a pull refresh at
            // page 1. This reload is not a refresh, so without the clear the new range's rows
            // would follow the old ones.
            viewerList.clear();
            adapter.notifyDataSetChanged();
            pageNo = 1;
            requestStats(startDate, endDate, "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_iv:
                Intent intent = new Intent(this, LiveSataSearchActivity.class);
                // Raw and display strings are both sent so the search screen can show the current
                // range and return both forms.
                intent.putExtra("startDate", startDate);
                intent.putExtra("startDateStr", startDateView.getText().toString());
                intent.putExtra("endDate", endDate);
                intent.putExtra("endDateStr", endDateView.getText().toString());
                startActivityForResult(intent, requestCode);
                break;
            case R.id.dateSearch_ll:
                // Same extras as the branch above, but sent to a different search screen.
                intent = new Intent(this, LiveDateSearchActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("startDateStr", startDateView.getText().toString());
                intent.putExtra("endDate", endDate);
                intent.putExtra("endDateStr", endDateView.getText().toString());
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_data_sata_activity);

        initTitleBar();
        titleTextView.setText("直播数据统计");

        initDateViews();
        initViews();

        Calendar calendar = Calendar.getInstance();
        // Setting DATE to 1 keeps the current month and year. If the screen opens on the 17th, the
        // range covers days 1 to 17.
        calendar.set(Calendar.DATE, 1);
        Date startTime = calendar.getTime();
        startDate = requestDateFormat.format(startTime);
        startDateView.setText(displayDateFormat.format(startTime));
        // The end of the range is the current moment, formatted the same two ways.
        Date endTime = new Date();
        endDate = requestDateFormat.format(endTime);
        endDateView.setText(displayDateFormat.format(endTime));

        requestStats(startDate, endDate, "");
    }

    @Override
    public void onTaskComplete(String requestUrl, String responseMsg) {
        if ("/api/live/viewer_stat".equals(requestUrl)) {
            LiveStatBean data = JsonUtil.parseObject(responseMsg, LiveStatBean.class);
            // A reply that fails to parse ends the refresh or load-more as a failed one does.
            if (data == null) {
                // The code 0 matters little: onTaskError only reads the URL and the refresh state.
                onTaskError(requestUrl, 0, responseMsg);
                return;
            }
            // The total is rewritten from every page's reply and does not depend on how many rows
            // are loaded.
            countView.setText(StringUtil.toStr(data.getTotal()) + "人");
            List<LiveStatViewerBean> list = data.getList();
            // For an empty load-more, say page 3, pageNo drops to 2, so the next load-more retries
            // page 3.
            if (list.size() == 0) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.show(this, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    pageNo--;
                    ToastUtil.show(this, "没有更多数据");
                } else if (pageNo == 1) {
                    ToastUtil.show(this, "暂无数据");
                }
            }
            // Only a pull refresh clears the rows. A new search is cleared earlier in
            // onActivityResult.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                viewerList.clear();
            }
            viewerList.addAll(list);
            adapter.notifyDataSetChanged();

            // An empty load-more leaves earlier rows visible, so the image depends on the whole
            // list.
            if (viewerList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String requestUrl, int code, String errorMsg) {
        if ("/api/live/viewer_stat".equals(requestUrl)) {
            // A failed load-more steps pageNo back, so the next load-more asks for the same page.
            if (RefreshState.Loading == refreshLayout.getState()) {
                pageNo--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
