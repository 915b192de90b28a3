/*
 * Shows one viewer's paged records from "/api/live/viewer_stat_detail" within the date range
 * chosen on the statistics screen. onCreate reads the viewer and both dates from the intent before
 * anything else, because the title and every request use them. It then builds the list and loads
 * page 1. Refresh resets pageNo to 1 and load-more increments it. The reply handlers use the
 * refresh layout's state to adjust pageNo and viewerList, then end the gesture.
 */
package com.galdaro.sns.module.livedata.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.livedata.bean.LiveStatViewerBean;
import com.galdaro.sns.module.livedata.bean.LiveStatViewerDetailBean;
import com.galdaro.sns.module.livedata.bean.LiveViewerBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtil;
import unnamed.LiveViewerAdapter;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 直播数据统计详情
 */
public class LiveDataSataDetailActivity extends BaseActivity implements TaskCallback, View.OnClickListener {

    public ImageView emptyView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LiveViewerAdapter adapter;
    /**
     * Comes from the "LiveStatViewerBean" extra; its userId selects whose records are fetched.
     */
    public LiveStatViewerBean viewerBean;
    /**
     * Taken unchanged from the statistics screen and sent as-is with each request.
     */
    public String startDate;
    public String endDate;
    public int pageNo = 1;
    /**
     * The adapter renders this exact instance, so it is only cleared and appended to.
     */
    public List<LiveViewerBean> viewerList = new ArrayList<>();

    public final void initViews() {
        emptyView = findViewById(R.id.empty_iv);
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        recyclerView = findViewById(R.id.listView_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LiveViewerAdapter(this, viewerList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                requestDetail();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                requestDetail();
            }
        });
    }

    public final void requestDetail() {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGE_SIZE);
        // userId narrows the records to the viewer tapped on the statistics screen.
        params.put("userId", viewerBean.getUserId());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        RemoteCallUtil.postWithoutView(this, "/api/live/viewer_stat_detail", params.build(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_data_sata_detail_activity);
        // This read must come before the title is set and before requestDetail, since both read
        // viewerBean.
        viewerBean = (LiveStatViewerBean) getIntent().getSerializableExtra("LiveStatViewerBean");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");

        initTitleBar();
        // toStr turns the nickname into the title text.
        titleTextView.setText(StringUtil.toStr(viewerBean.getNickName()));

        initViews();
        requestDetail();
    }

    @Override
    public void onTaskComplete(String requestUrl, String responseMsg) {
        if ("/api/live/viewer_stat_detail".equals(requestUrl)) {
            LiveStatViewerDetailBean data = JsonUtil.parseObject(responseMsg, LiveStatViewerDetailBean.class);
            // A reply that fails to parse ends the refresh or load-more as a failed one does.
            if (data == null) {
                onTaskError(requestUrl, 0, responseMsg);
                return;
            }
            List<LiveViewerBean> list = data.getList();
            // For an empty load-more, say page 3, pageNo drops to 2, so the next load-more asks
            // for page 3 again.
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
            // Only a pull refresh replaces the rows. The first load starts empty, and load-more
            // appends.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                viewerList.clear();
            }
            viewerList.addAll(list);
            adapter.notifyDataSetChanged();

            // The image depends on the merged list, so an empty later page keeps earlier rows on
            // screen.
            if (viewerList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            // Both are called so whichever gesture started the request is ended.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String requestUrl, int code, String errorMsg) {
        if ("/api/live/viewer_stat_detail".equals(requestUrl)) {
            // A failed load-more steps pageNo back, so the next load-more asks for the same page.
            if (RefreshState.Loading == refreshLayout.getState()) {
                pageNo--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
